package app.qr.multi;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;

public class MultiQrReaderTest {

    @Test
    public void findsEveryQrCodeInOneImage() throws Exception {
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix first = writer.encode("first code", BarcodeFormat.QR_CODE, 120, 120);
        BitMatrix second = writer.encode("second code", BarcodeFormat.QR_CODE, 120, 120);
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
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

        Result[] results = new MultiQrReader().decodeMultiple(image);

        String[] texts = new String[results.length];
        for (int i = 0; i < results.length; i++) {
            texts[i] = results[i].getText();
            assertEquals(BarcodeFormat.QR_CODE, results[i].getBarcodeFormat());
        }
        Arrays.sort(texts);
        assertEquals(Arrays.asList("first code", "second code"), Arrays.asList(texts));
    }
}
