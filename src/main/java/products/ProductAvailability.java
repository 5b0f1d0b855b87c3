package products;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.TextStyleDialog;
import masks.LoginAccount;

/**
 * ProductAvailability - 마스크 상품 목록(마스크 자료 폴더의 config.asp)을 읽는다.
 *
 * config.asp 의 상품 한 줄: <product code="makemask_A^B^C" name size_label paper paper_type sub_name
 * price orientation spec layout/>. spec 은 '^' 로 나눈 여섯 치수(mm)다.
 */
public final class ProductAvailability {
    /** prepare 로 고른 상품의 용지 이름 */
    public static String paperType = "";

    private ProductAvailability() {
    }

    /** code 가 같은 상품 줄, 없으면 null */
    public static Element findProduct(String code) {
        File file = new File(TextStyleDialog.maskDirectory + "config.asp");
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            NodeList list = factory.newDocumentBuilder().parse(in).getDocumentElement().getElementsByTagName("product");
            for (int i = 0; i < list.getLength(); i++) {
                Element product = (Element) list.item(i);
                if (code.equals(product.getAttribute("code"))) {
                    return product;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 상품, 크기, 용지를 골라 용지 이름(paperType)을 정한다 */
    public static void prepare(Context context, String productCode, String sizeCode, String paperCode) {
        Element product = findProduct(productCode);
        paperType = product != null && product.hasAttribute("paper_type") ? product.getAttribute("paper_type") : paperCode;
    }

    /** 미리보기 위에 적을 상품 이름 */
    public static String getTitle(Context context, String productCode, String sizeCode) {
        Element product = findProduct(productCode);
        if (product == null) {
            return sizeCode;
        }
        return product.getAttribute("name") + " " + product.getAttribute("size_label");
    }

    /**
     * 저장된 제휴 계정들(설정 mask_accounts 의 JSON 배열, {id, name}). withExpired 가 false 면 만료된
     * 계정은 뺀다.
     */
    public static ArrayList loadAccounts(Context context, boolean withExpired) {
        ArrayList accounts = new ArrayList();
        String json = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("mask_accounts", "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                if (!withExpired && o.optBoolean("expired", false)) {
                    continue;
                }
                LoginAccount account = new LoginAccount();
                account.id = o.optString("id");
                account.name = o.optString("name");
                accounts.add(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }
}
