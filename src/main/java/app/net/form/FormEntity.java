/*
 * Builds an x-www-form-urlencoded body from its parameter list; the content type and getBytes both
 * use EUC-KR.
 */
package app.net.form;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import params.NameValuePair;

/**
 * A form body, application/x-www-form-urlencoded, its values encoded as EUC-KR like the
 * server's replies.
 */
public class FormEntity {
    public static final String CHARSET = "euc-kr";
    public final List<? extends NameValuePair> params;

    public FormEntity(List<? extends NameValuePair> params) {
        this.params = params;
    }

    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=" + CHARSET;
    }

    public byte[] getBytes() throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair param : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Pairs are joined with '&'. Non-ASCII characters become %XX from their EUC-KR bytes
            // and spaces become '+', so ("a","1"),("b","x y") gives a=1&b=x+y.
            form.append(URLEncoder.encode(param.name, CHARSET)).append('=').append(URLEncoder.encode(param.value, CHARSET));
        }
        // The encoded text is pure ASCII, so its US-ASCII bytes are exact; an empty list yields
        // zero bytes.
        return form.toString().getBytes("US-ASCII");
    }
}
