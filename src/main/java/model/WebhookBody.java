package model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Body of the cart webhook: who sends it and the cart items it reports ("create"/"delete"). */
public final class WebhookBody {
    @SerializedName("user_no")
    public String userNo = "";
    @SerializedName("device_id")
    public String deviceId = "";
    @SerializedName("items")
    public List<Object> items = new ArrayList<>();

    public void setItems(List items) {
        this.items = items;
    }
}
