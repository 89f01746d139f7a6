package http.cache;

import java.io.IOException;

import e.e_2;
import e.f_2;

public interface Cache {

  e_2 get(f_2 request) throws IOException;

  CacheRequest put(e_2 response) throws IOException;

  void remove(f_2 request) throws IOException;


  void update(e_2 cached, e_2 network);

  void trackConditionalCacheHit();

  void trackResponse(CacheStrategy cacheStrategy);
}
