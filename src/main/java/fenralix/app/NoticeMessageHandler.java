/*
 * Drives the notice screen's paging and list building. Kind 0 advances the page and starts another
 * LoadPhotosTask, but only while hasMore is set. Other kinds parse the activity's responseText and
 * add one collapsed row per notice to noticeContainer, each header toggled by
 * ExpandToggleListener. The parse step sets hasMore, which kind 0 reads, so paging stops after a
 * short page or a failed response.
 */
package fenralix.app;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.instagram.LoadPhotosTask;
import util.PictureImageGetter;

public final class NoticeMessageHandler implements Handler.Callback {
    public final int kind;
    public final NoticeActivity activity;
    public NoticeMessageHandler(NoticeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message handle) {
        switch (kind) {
            case 0: {
                NoticeActivity activity = this.activity;
                // When no more pages are expected, the message is consumed without loading
                // anything.
                if(activity.hasMore) {
                    activity.page++;

                    LoadPhotosTask loadPhotosTask = new LoadPhotosTask(23, activity, false);
                    loadPhotosTask.execute();
                }
                return true;
            }

            default: {
                // Returned as the handled result. It is false only when result is not "success"; a
                // JSONException is logged and true is still returned.
                boolean state = true;
                NoticeActivity activity = this.activity;

                try {
                    JSONObject json = new JSONObject(activity.responseText);
                    String result = json.getString("result");
                    if (result.equals("success")) {
                        // The notice field is read as a string and parsed again as an array.
                        JSONArray data = new JSONArray(json.getString("notice"));

                        for(int i = 0; i < data.length(); i++) {
                            JSONObject notice = data.getJSONObject(i);
                            LayoutInflater layoutInflater = LayoutInflater.from(activity);

                            // A non-numeric no throws NumberFormatException, which the
                            // JSONException catch below does not handle.
                            int No = Integer.parseInt(notice.getString("no"));
                            String mode = notice.getString("mode");
                            String subject = notice.getString("subject");
                            String date = notice.getString("reg_date");
                            String content = notice.getString("content");

                            // Each row starts collapsed with the down arrow, which matches the
                            // collapsed state ExpandToggleListener checks for.
                            View v = layoutInflater.inflate(R.layout.notice_item, null);
                            v.findViewById(R.id.layoutContent).setVisibility(View.GONE);
                            ((ImageView)v.findViewById(R.id.iv_show)).setImageResource(R.drawable.show_down);
                            ((TextView)v.findViewById(R.id.tv_title)).setText(mode + " " + subject);
                            ((TextView)v.findViewById(R.id.tv_date)).setText(date);

                            TextView textContent = v.findViewById(R.id.tv_content);
                            // Inline images are limited to the screen width minus 100 px and to
                            // the full screen height; on a 1080 px wide screen that is 980 px.
                            int devWidth = (Resources.getSystem().getDisplayMetrics().widthPixels);
                            int devHeight = (Resources.getSystem().getDisplayMetrics().heightPixels);
                            activity.getApplication();
                            PictureImageGetter imageGetter = new PictureImageGetter();
                            imageGetter.destTextView = textContent;
                            imageGetter.maxWidth = devWidth - 100;
                            imageGetter.maxHeight = devHeight;
                            String str = content;
                            CharSequence html = Html.fromHtml(str, imageGetter, null);
                            textContent.setText(html);

                            // The header is tagged with the notice number and with its row view
                            // under tagView, which ExpandToggleListener reads.
                            v.findViewById(R.id.layoutSubject).setTag(No);
                            v.findViewById(R.id.layoutSubject).setTag(R.id.tagView, v);
                            v.findViewById(R.id.layoutSubject).setOnClickListener(new ExpandToggleListener(0));
                            activity.noticeContainer.addView(v);
                        }
                        // A page of 10 or more notices allows another load; 7 notices, for
                        // example, marks the last page.
                        if (data.length() >= 10) activity.hasMore = true;
                        else activity.hasMore = false;

                    } else {
                        state = false;
                        activity.hasMore = false;
                    }
                } catch (JSONException e) {
                    // Rows added before the failure stay on screen, and hasMore keeps its previous
                    // value.
                    e.printStackTrace();
                }
                return state;
            }
        }
    }
}
