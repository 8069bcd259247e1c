// Stand-in for RxHttp's request builder: a static base URL, a relative URL and the collected form fields.
package rxhttp.wrapper.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class RxHttp {

    static volatile String baseUrl = "";

    final String url;
    final Map<String, Object> fields = new LinkedHashMap<>();

    RxHttp(String url) {
        this.url = url;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public RxHttp add(String key, Object value) {
        fields.put(key, value);
        return this;
    }
}
