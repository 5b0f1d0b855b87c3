/*
 * Builds a grid of background thumbnails for a name sticker when the dialog is created. It sets up
 * image loading, then reads config.xml from the config directory and walks down to the group whose
 * size attribute equals the current sticker's size. It adds one BackgroundItem per item element to
 * the items field. Neither activity nor items is set by the constructor, so both must be assigned
 * before the dialog is created, or the loader setup and the add call receive null.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import config.LoaderConfig;
import imageloader.DisplayOptionsBuilder;
import app.content.PathConstants;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.namesticker.NameStickerEditActivity;
import setup.LoaderSetup;

public final class StickerBackgroundDialog extends Dialog {
    public NameStickerEditActivity activity;
    public ArrayList<BackgroundItem> items;
    public RecyclerView recyclerView;
    public String basePath;
    public boolean confirmed;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_name_sticker_background);
        this.setCanceledOnTouchOutside(true);

        DisplayOptionsBuilder optionsBuilder = new DisplayOptionsBuilder();
        optionsBuilder.showImageOnLoading = R.drawable.img_loading_placeholder;
        optionsBuilder.showImageForEmptyUri = R.drawable.img_empty_placeholder;
        optionsBuilder.showImageOnFail = R.drawable.img_empty_placeholder;
        optionsBuilder.cacheInMemory = true;
        optionsBuilder.cacheOnDisk = true;
        optionsBuilder.considerExifParams = true;
        optionsBuilder.resetViewBeforeLoading = true;
        optionsBuilder.build();

        LoaderConfig loaderConfig = new LoaderConfig(activity, 2);
        loaderConfig.prepare();
        LoaderSetup loaderSetup = new LoaderSetup(activity);
        loaderSetup.setConfig(loaderConfig);
        loaderSetup.run();

        String bgPath = PathConstants.CONFIG_DIR + "config.xml";
        FileInputStream is = null;
        // This local NodeList shadows the items field, which is why the collected results are
        // added through this.items.
        NodeList items;
        try {
            is = new FileInputStream(bgPath);
            // Walk fenralix > background > group (matching the sticker size) and collect its items
            items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is)
                    .getDocumentElement().getChildNodes();

            // Each of these loops replaces the node list with the children of the first element of
            // the wanted name at that level. When none matches, the list is left as it was and the
            // next loop searches the same level. So a document whose root is itself fenralix still
            // reaches background, because the first loop finds nothing among the root's children.
            for (int i = 0; i < items.getLength(); i++){
                if (items.item(i).getNodeType() == Element.ELEMENT_NODE){
                    if (items.item(i).getNodeName().equals("fenralix")){
                        items = items.item(i).getChildNodes();
                        break;
                    }
                }
            }

            for (int i = 0; i < items.getLength(); i++){
                if (items.item(i).getNodeType() == Element.ELEMENT_NODE) {
                    if (items.item(i).getNodeName().equals("background")) {
                        items = items.item(i).getChildNodes();
                        break;
                    }
                }
            }

            for (int i = 0; i < items.getLength(); i++){
                if (items.item(i).getNodeType() == Element.ELEMENT_NODE) {
                    if (items.item(i).getNodeName().equals("group")) {
                        Element ele = (Element) items.item(i);
                        String ss = ele.getAttribute("size");
                        // getAttribute returns an empty string when size is absent, so such a
                        // group matches only an empty sticker size. If no group matches, the last
                        // loop scans background's own children and collects only item elements
                        // placed directly there.
                        if (ss.equals(NameStickerEditActivity.stickerInfo.getSize())) {
                            items = items.item(i).getChildNodes();
                            break;
                        }

                    }
                }
            }

            for (int i = 0; i < items.getLength(); i++){
                if (items.item(i).getNodeType() == Element.ELEMENT_NODE) {
                    if (items.item(i).getNodeName().equals("item")) {
                        Element elem = (Element) items.item(i);
                        BackgroundItem backitem = new BackgroundItem(0);
                        // Only the thumb attribute is copied, and it is an empty string when the
                        // attribute is missing.
                        backitem.thumb = elem.getAttribute("thumb");

                        this.items.add(backitem);
                    }
                }
            }


        } catch (IOException e) {
            // All three failures are only printed, so the dialog still opens with whatever items
            // were added before the error, or with none.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        recyclerView = (RecyclerView)findViewById(R.id.rv_backgroud_list);
        findViewById(R.id.btn_exit_dialog).setOnClickListener(new DialogButtonListener(this, 0));

        PreviewAdapter listAdapter = new PreviewAdapter(this, activity, 0);

        listAdapter.itemClickListener = new DialogButtonListener(this,1);
        // Three thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(listAdapter);


    }

    public StickerBackgroundDialog(Context context) {
        super(context);
    }
}
