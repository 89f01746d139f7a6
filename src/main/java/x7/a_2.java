package x7;

import java.util.Map;

import k7.d_2;
import k7.e_2;
import k7.h_2;
import k7.m_2;
import k7.p_2;
import k7.r_2;
import k7.s_2;
import k7.t_2;

import q7.b_2;

import y7.c_2;

public final class a_2 implements p_2 {

  private static final int c = 30;
  private static final int d = 33;
  private static final t_2[] b = new t_2[0];

  private final c_2 a = new c_2();

  @Override
  public r_2 b(k7.c_2 image) throws m_2, d_2, h_2 {
    return a(image, null);
  }

  @Override
  public r_2 a(k7.c_2 image, Map<e_2,?> hints)
      throws m_2, d_2, h_2 {

    if (hints == null || !hints.containsKey(e_2.PURE_BARCODE)) {
      throw m_2.a();
    }

    b_2 bits = a(image.a());
    q7.e_2 decoderResult = a.a(bits, hints);
    r_2 result = new r_2(decoderResult.j(), decoderResult.g(), b, k7.a_2.MAXICODE);

    String ecLevel = decoderResult.b();
    if (ecLevel != null) {
      result.a(s_2.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  private static b_2 a(b_2 image) throws m_2 {
    int[] enclosingRectangle = image.c();
    if (enclosingRectangle == null) {
      throw m_2.a();
    }
    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    b_2 bits = new b_2(c, d);
    for (int y = 0; y < d; y++) {
      int iy = top + (y * height + height / 2) / d;
      for (int x = 0; x < c; x++) {
        // odd rows are shifted by half a module
        int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / c;
        if (image.b(ix, iy)) {
          bits.c(x, y);
        }
      }
    }
    return bits;
  }

  @Override
  public void reset() {
    // nothing
  }

}
