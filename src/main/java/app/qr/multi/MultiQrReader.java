/*
 * Finds every QR symbol in a binarized image and decodes each one into a Result with its byte
 * segments, error-correction level and structured-append data. Symbols that fail to decode are
 * dropped, and if none succeed an empty array is returned. processStructuredAppend then merges
 * results that carry a structured-append sequence into one result, ordered by sequence number.
 * That merged result is placed after the results without a sequence.
 */
package app.qr.multi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.multi.MultipleBarcodeReader;
import com.google.zxing.multi.qrcode.detector.MultiDetector;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

/**
 * This implementation can detect and decode multiple QR Codes in an image.
 */
public final class MultiQrReader extends QRCodeReader implements MultipleBarcodeReader {

  private static final Result[] EMPTY_RESULTS = new Result[0];
  /**
   * Used as the points of a merged result, which spans several symbols.
   */
  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  @Override
  public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
    return decodeMultiple(image, null);
  }

  @Override
  public Result[] decodeMultiple(BinaryBitmap image,
                                 Map<DecodeHintType,?> hints) throws NotFoundException {
    List<Result> results = new ArrayList<>();
    MultiDetector detector = new MultiDetector(image.getBlackMatrix());
    // Detection sits outside the try, so a NotFoundException from it reaches the caller instead of
    // producing an empty array.
    DetectorResult[] detectorResults = detector.detectMulti(hints);
    for (DetectorResult detectorResult : detectorResults) {

        try {
            // A ReaderException from decoding skips just this symbol.
            DecoderResult decoderResult = getDecoder().decode(detectorResult.getBits(), hints);
            ResultPoint[] points = detectorResult.getPoints();

            // For a symbol read in mirror image, the decoder attaches this metadata, and the
            // corner points are corrected before the Result is built.
            if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
                QRCodeDecoderMetaData metaData = (QRCodeDecoderMetaData) decoderResult.getOther();
                metaData.applyMirroredCorrection(points);
            }

            Result result = new Result(decoderResult.getText(),
                    decoderResult.getRawBytes(),
                    points,
                    BarcodeFormat.QR_CODE);

            List<byte[]> byteSegments = decoderResult.getByteSegments();
            if (byteSegments != null) {
                result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
            }
            String ecLevel = decoderResult.getECLevel();
            if (ecLevel != null) {
                result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
            }
            // processStructuredAppend later looks for the sequence number stored here and sorts by
            // it.
            if (decoderResult.hasStructuredAppend()) {
                result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,
                        decoderResult.getStructuredAppendSequenceNumber());
                result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY,
                        decoderResult.getStructuredAppendParity());
            }

            results.add(result);
        }  catch (ReaderException re) {
        // ignore and continue
    }
  }

    if (results.isEmpty()) {
    return EMPTY_RESULTS;
  } else {
    results = processStructuredAppend(results);
    return results.toArray(new Result[results.size()]);
  }
}

  /**
   * Returns the list untouched when no result has a sequence. Otherwise every result with a
   * sequence, whatever its parity, is folded into one. Texts and raw bytes are concatenated in
   * sequence order, and all byte segments are joined into a single segment. Example: parts with
   * sequences 2, 0, 1 and texts C, A, B give text ABC.
   */
  private static List<Result> processStructuredAppend(List<Result> results) {
    boolean hasSA = false;
    for (Result result : results) {
      if (result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
        hasSA = true;
        break;
      }
    }
    if (!hasSA) {
      return results;
    }

    List<Result> newResults = new ArrayList<>();
    List<Result> saResults = new ArrayList<>();
    for (Result result : results) {
      if (result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
        saResults.add(result);
      } else {
        newResults.add(result);
      }
    }
    // sort and concatenate the SA list items
    Collections.sort(saResults, new SequenceComparator());
    StringBuilder concatedText = new StringBuilder();
    // The first pass sums lengths so both arrays are sized exactly, and the second copies into
    // them at running offsets.
    int rawBytesLen = 0;
    int byteSegmentLength = 0;
    for (Result saResult : saResults) {
      concatedText.append(saResult.getText());
      rawBytesLen += saResult.getRawBytes().length;
      if (saResult.getResultMetadata().containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
        for (byte[] segment : (Iterable<byte[]>) saResult.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS)) {
          byteSegmentLength += segment.length;
        }
      }
    }
    byte[] newRawBytes = new byte[rawBytesLen];
    byte[] newByteSegment = new byte[byteSegmentLength];
    int newRawBytesIndex = 0;
    int byteSegmentIndex = 0;
    for (Result saResult : saResults) {
      System.arraycopy(saResult.getRawBytes(), 0, newRawBytes, newRawBytesIndex, saResult.getRawBytes().length);
      newRawBytesIndex += saResult.getRawBytes().length;
      if (saResult.getResultMetadata().containsKey(ResultMetadataType.BYTE_SEGMENTS)) {
        for (byte[] segment : (Iterable<byte[]>) saResult.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS)) {
          System.arraycopy(segment, 0, newByteSegment, byteSegmentIndex, segment.length);
          byteSegmentIndex += segment.length;
        }
      }
    }
    Result newResult = new Result(concatedText.toString(), newRawBytes, NO_POINTS, BarcodeFormat.QR_CODE);
    // BYTE_SEGMENTS is set only when some part had segments, and then as a one-element list.
    if (byteSegmentLength > 0) {
      List<byte[]> byteSegmentList = new ArrayList<>();
      byteSegmentList.add(newByteSegment);
      newResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegmentList);
    }
    newResults.add(newResult);
    return newResults;
  }

  /**
   * Orders by the boxed STRUCTURED_APPEND_SEQUENCE value; it is only applied to results that have
   * that key.
   */
  private static final class SequenceComparator implements Serializable, Comparator<Result> {
    @Override
    public int compare(Result o1, Result o2) {
      return Integer.compare((Integer) o1.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE),
              (Integer) o2.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE));
    }
  }
}
