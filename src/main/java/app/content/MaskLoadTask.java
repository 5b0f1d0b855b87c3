/*
 * Performs one of two background loads chosen by the constructor. Mode 0 fetches an image from the
 * URL passed to execute, sizes it and attaches it to a page element, then redraws the page view.
 * Mode 1 downloads the mask config file and reads its update version and the layout version. On
 * completion it compares both with locally stored versions, then either opens the mask selection
 * screen directly or shows a download dialog first.
 */
package app.content;

import app.dialog.DownloadProgressDialog;
import listeners.DismissListener;
import model.SelectionStore;
import app.net.HttpLoader;
import app.product.ProductAvailability;
import app.request.UrlRequest;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import fenralix.app.MainHomeActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.WebViewBridge;

public final class MaskLoadTask extends AsyncTask<Object, Void, Object> {
    public final Object parent;
    public final Object target;
    /**
     * Holds the target width in mode 0 and the config version in mode 1; layoutVersion likewise
     * holds the height or the layout version.
     */
    public int configVersion;
    public int layoutVersion;

    public final int mode;

    public MaskLoadTask( IxriTraPage ixriTraPage, CheckChangeListener checkChangeListener, int originWidth, int originHeight ) {
        super();
        mode = 0;
        this.parent = ixriTraPage;
        this.target = checkChangeListener;
        this.configVersion = originWidth;
        this.layoutVersion = originHeight;
    }

    public MaskLoadTask( WebViewBridge webViewBridge, String str ) {
        super();
        mode = 1;
        this.parent = webViewBridge;
        this.configVersion = 0;
        this.layoutVersion = 0;
        this.target = str;
    }



    @Override
    public final Object doInBackground( Object... params )
    {
        switch( mode )
        {
            case 0:
            {
                String url = (String)params[0];
                Drawable drawable = null;
                try
                {
                    // Any failure, including a failed fetch or undecodable data, leaves drawable
                    // null, and onPostExecute still assigns that null to the element.
                    Drawable loaded = Drawable.createFromStream( new HttpLoader( null ).newCall( new UrlRequest( url ) ).execute().openStream(), "src" );
                    // For example a width of 120 and height of 80 give bounds from 0,0 to 120,80.
                    loaded.setBounds( 0, 0, configVersion, layoutVersion );
                    drawable = loaded;
                }
                catch( Exception e )
                { /* a failed load leaves the drawable null */ }
                return drawable;
            }
            default:
                MainHomeActivity mActivity = ((WebViewBridge)parent).activity;
                // Starting from the stored local version means a failed download or parse leaves
                // the remote config version equal to the local one, so it cannot trigger the
                // dialog by itself.
                int _config_version = ImageUtils.getIntPref( mActivity, "mask_config_local_version" );

                ImageUtils.prepareStorage( mActivity );
                String nPath =  TextStyleDialog.maskDirectory + "config.asp";

                // The config file is written to a fixed path in the mask directory and then parsed
                // from there.
                ImageUtils.downloadFile( "https://service.example/download/mask_s1/config.asp", nPath );
                try
                {
                    InputStream fis = new FileInputStream( nPath );

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setExpandEntityReferences( false );
                    DocumentBuilder docBuilder = dbf.newDocumentBuilder();
                    Document doc = docBuilder.parse( fis );
                    Element element = doc.getDocumentElement();
                    NodeList nList = element.getChildNodes();

                    for( int i = 0; i < nList.getLength(); i++ )
                    {
                        // Only direct children of the root are scanned. If update_version occurs
                        // more than once, the last one wins, and a non-numeric value ends the scan
                        // with the version read so far.
                        if( nList.item( i ).getNodeType() == Node.ELEMENT_NODE )
                        {
                            if( nList.item( i ).getNodeName().equals( "update_version"))
                            { _config_version = Integer.parseInt( nList.item( i ).getTextContent().trim() ); }
                        }
                    }
                }
                catch( IOException|ParserConfigurationException|SAXException|NumberFormatException e2 )
                { e2.printStackTrace(); }

                // Results go into fields because onPostExecute receives null in this mode.
                configVersion = _config_version;
                layoutVersion = ProductAvailability.fetchMaskLayoutVersion( mActivity );

                return null;
        }
    }

    @Override
    public void onPreExecute()
    {
        switch( mode )
        {
            case 1:
                super.onPreExecute();
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    @Override
    public final void onPostExecute( Object result )
    {
        switch( mode )
        {
            case 0:
            {
                Drawable drawable = (Drawable)result;
                CheckChangeListener checkChangeListener = (CheckChangeListener) this.target;
                // Runs on the main thread; the element gets the same bounds as the drawable, and
                // invalidating the page view makes it redraw with the new image or with none.
                checkChangeListener.setBounds( 0, 0, configVersion, layoutVersion );
                checkChangeListener.drawable = drawable;

                ((IxriTraPage)this.parent).view.invalidate();
                break;
            }
            default:
                Context mContext = ((WebViewBridge)parent).activity;
                // The screen opens directly only when neither remote version is newer than its
                // stored value; for example stored config 3 and layout 2 with remote 3 and 2 opens
                // it, while remote config 4 shows the download dialog instead.
                if( configVersion <= ImageUtils.getIntPref( mContext, "mask_config_local_version" ) && layoutVersion <= ImageUtils.getIntPref( mContext, "mask_layout_local_version" ) )
                {
                    Intent intent = new Intent( mContext, MaskSelectImageActivity.class );
                    intent.putExtra( "ProductCode", (String)target );

                    mContext.startActivity( intent );
                    // The shared selection is cleared as the mask screen is opened, so no earlier
                    // selection is carried into it.
                    SelectionStore.selected.clear();
                }
                else
                {
                    // The dialog starts from a fresh state with no files, zero progress and a
                    // handler on the current thread; what follows its dismissal is left to a
                    // dismiss listener that holds this task.
                    DownloadProgressDialog mDialog = new DownloadProgressDialog( mContext );
                    mDialog.done = false;
                    mDialog.count = 0;
                    mDialog.progress = 0f;
                    mDialog.files = new ArrayList<>();
                    mDialog.handler = new Handler();
                    mDialog.context = mContext;
                    mDialog.show();
                    mDialog.setOnDismissListener( new DismissListener( this, 5 ) );
                }
        }
    }
}
