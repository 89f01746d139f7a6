package app.qr.multi;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

public class MultiQrReaderTest {

    @Test
    public void findsEveryQrCodeInOneImage() throws Exception {
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix first = writer.encode("first code", BarcodeFormat.QR_CODE, 120, 120);
        BitMatrix second = writer.encode("second code", BarcodeFormat.QR_CODE, 120, 120);

        Result[] results = new MultiQrReader().decodeMultiple(sideBySide(first, second));

        String[] texts = new String[results.length];
        for (int i = 0; i < results.length; i++) {
            texts[i] = results[i].getText();
            assertEquals(BarcodeFormat.QR_CODE, results[i].getBarcodeFormat());
        }
        Arrays.sort(texts);
        assertEquals(Arrays.asList("first code", "second code"), Arrays.asList(texts));
    }

    @Test
    public void joinsStructuredAppendPartsIntoOneResult() throws Exception {
        BinaryBitmap image = sideBySide(structuredAppendPart(1, "second part"), structuredAppendPart(0, "first part "));

        Result[] results = new MultiQrReader().decodeMultiple(image);

        assertEquals(1, results.length);
        assertEquals("first part second part", results[0].getText());
    }

    private static BinaryBitmap sideBySide(BitMatrix first, BitMatrix second) {
        int width = 300;
        int height = 160;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                if (first.get(x, y)) {
                    pixels[(y + 10) * width + x + 10] = 0xFF000000;
                }
                if (second.get(x, y)) {
                    pixels[(y + 30) * width + x + 170] = 0xFF000000;
                }
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    // One of two symbols holding a text together. zxing's writer has no structured append, so its encoder's own
    // steps build the symbol from a stream that starts with the structured-append header (mode 3, position, last
    // position, parity) and holds the text in byte mode.
    private static BitMatrix structuredAppendPart(int position, String text) throws Exception {
        Version version = Version.getVersionForNumber(2);
        ErrorCorrectionLevel level = ErrorCorrectionLevel.M;
        int totalBytes = version.getTotalCodewords();
        int dataBytes = totalBytes - version.getECBlocksForLevel(level).getTotalECCodewords();
        BitArray bits = new BitArray();
        bits.appendBits(0x3, 4);
        bits.appendBits(position, 4);
        bits.appendBits(1, 4);
        bits.appendBits(0x5a, 8);
        bits.appendBits(0x4, 4);
        bits.appendBits(text.length(), 8);
        for (char c : text.toCharArray()) {
            bits.appendBits(c, 8);
        }
        Method terminate = Encoder.class.getDeclaredMethod("terminateBits", int.class, BitArray.class);
        Method interleave = Encoder.class.getDeclaredMethod("interleaveWithECBytes",
                BitArray.class, int.class, int.class, int.class);
        Method build = Class.forName("com.google.zxing.qrcode.encoder.MatrixUtil").getDeclaredMethod("buildMatrix",
                BitArray.class, ErrorCorrectionLevel.class, Version.class, int.class, ByteMatrix.class);
        terminate.setAccessible(true);
        interleave.setAccessible(true);
        build.setAccessible(true);
        terminate.invoke(null, dataBytes, bits);
        BitArray codewords = (BitArray) interleave.invoke(null, bits, totalBytes, dataBytes,
                version.getECBlocksForLevel(level).getNumBlocks());
        int size = version.getDimensionForVersion();
        ByteMatrix matrix = new ByteMatrix(size, size);
        build.invoke(null, codewords, level, version, 0, matrix);

        BitMatrix symbol = new BitMatrix(120);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (matrix.get(x, y) == 1) {
                    symbol.setRegion(10 + x * 4, 10 + y * 4, 4, 4);
                }
            }
        }
        return symbol;
    }
}
