package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A frame option of the partition print (a mask drawn over the divided photo): for which size it
 * is, its code, name, image and extra price.
 */
public final class FrameInfo implements Serializable {
    public String sizeCode;
    public String frameCode = "";
    public String frameName = "";
    public String frameColor = "";
    public String name;
    public String imageUrl;
    public String imagePath;
    public int price;
    public double extraPrice;

    public final String getFrameCode() {
        return frameCode == null ? "" : frameCode;
    }

    public final String getFrameColor() {
        return frameColor == null ? "" : frameColor;
    }

    /**
     * Reads the frame list as the app start information gives it (JSON array of objects with
     * size_code, frame_code, name, color, img and price).
     */
    public static ArrayList<FrameInfo> listFromJson(String json) {
        ArrayList<FrameInfo> list = new ArrayList<>();
        if (json == null || json.equals("")) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                FrameInfo info = new FrameInfo();
                info.sizeCode = o.optString("size_code");
                info.frameCode = o.optString("frame_code");
                info.name = o.optString("name");
                info.frameName = info.name;
                info.frameColor = o.optString("color");
                info.imageUrl = o.optString("img");
                info.imagePath = info.imageUrl;
                info.price = o.optInt("price");
                info.extraPrice = info.price;
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
