/*
 * Checks in the background whether a newer frame design package is on offer, then on the UI thread
 * either shows an update dialog or opens the design selection screen. Mode 0 handles the diagonal
 * package; any other mode handles the aluminum one, each with its own stored local version key,
 * config URL and downloader. doInBackground downloads and parses the config, storing the remote
 * version in latestVersion and, when it is newer, the parsed items in dialogItems; onPostExecute
 * reads both after the background work has finished. Failures while reading the config leave the
 * remote version equal to the local one, so the user goes straight to the selection screen.
 */
package fenralix.app;

import aluminum.AluminumConfigDownloader;
import aluminumupdate.AluminumUpdateDialog;
import app.instagram.ConfigDownloader;
import app.instagram.UpdateDialog;
import listeners.DismissListener;
import model.SelectionStore;
import util.Content;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.FileInputStream;
import java.util.ArrayList;

import fenralix.app.aluminum.AluminumFrameDesignSelectActivity;
import fenralix.app.diagonal.DiagonalFrameDesignSelectActivity;

public final class UpdateCheckTask extends AsyncTask<Void, Void, Void> {
	public final WebViewBridge host;
	/**
	 * Stays the empty list from the constructor unless a newer version was found in the
	 * background.
	 */
	public ArrayList dialogItems;
	/**
	 * Starts at 0 and is overwritten by every run of doInBackground, whether or not the download
	 * succeeded.
	 */
	public int latestVersion;
	public final int mode;

	public UpdateCheckTask(WebViewBridge host, int mode) {
		this.host = host;
		this.mode = mode;
		// Every mode gets the same initial state, so mode only matters in the later callbacks.
		switch (mode) {
			default:
			case 0:
			case 1:
				latestVersion = 0;
				dialogItems = new ArrayList<>();
				break;
		}
	}

	@Override
	public final Void doInBackground(Void[] params) {
		WebViewBridge bridge = host;
		switch (mode) {
			case 0: {
				MainHomeActivity ctx = bridge.activity;
				int local = Content.getInt(ctx, "diagonal_local_version");
				Content.prepareDirectory(ctx);
				String xmlPath = ConfigDownloader.download("https://downloads.example/download/diagonal_s1/config.asp");
				Content.saveConfig("https://downloads.example/download/diagonal_s1/config.asp", xmlPath);
				// Starting from the local version means a missing file, a parse error or a config
				// without update_version elements all compare as "not newer".
				int remote = local;
				try {
					FileInputStream fis = new FileInputStream(xmlPath);
					javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
					javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
					// External entities in the downloaded config resolve to nothing
					builder.setEntityResolver((publicId, systemId) -> new org.xml.sax.InputSource(new java.io.StringReader("")));
					org.w3c.dom.Document doc = builder.parse(fis);
					org.w3c.dom.Element root = doc.getDocumentElement();
					org.w3c.dom.NodeList nodeList = root.getChildNodes();
					int j = 0;
					// If several update_version elements exist, the last one wins; a non-numeric
					// value falls back to the local version.
					while (j < nodeList.getLength()) {
						org.w3c.dom.Node node = nodeList.item(j);
						if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && node.getNodeName().equals("update_version")) {
							try {
								remote = Integer.parseInt(node.getTextContent().trim());
							} catch (NumberFormatException e4) {
								remote = local;
							}
						}
						j++;
					}
				} catch (java.io.IOException e) {
					e.printStackTrace();
				} catch (javax.xml.parsers.ParserConfigurationException e2) {
					e2.printStackTrace();
				} catch (org.xml.sax.SAXException e3) {
					e3.printStackTrace();
				}
				// Example: local version 3 and an update_version of 5 give remote 5, which is
				// greater than 3, so the items are parsed and the package is marked as downloaded;
				// a value of 3 or less skips both.
				latestVersion = remote;
				if (remote > Content.getInt(ctx, "diagonal_local_version")) {
					dialogItems = ConfigDownloader.parseItems(ctx, false);
					ConfigDownloader.setDownloaded(ctx, true);
				}
				break;
			}
			default: {
				MainHomeActivity ctx = bridge.activity;
				int local = Content.getInt(ctx, "aluminum_local_version");
				Content.prepareDirectory(ctx);
				// Same steps as the diagonal branch, but with the aluminum keys, URL and
				// downloader.
				String xmlPath = AluminumConfigDownloader.download("https://downloads.example//download/aluminum_s1/config.asp");
				Content.saveConfig("https://downloads.example//download/aluminum_s1/config.asp", xmlPath);
				int remote = local;
				try {
					FileInputStream fis = new FileInputStream(xmlPath);
					javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
					javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
					// External entities in the downloaded config resolve to nothing
					builder.setEntityResolver((publicId, systemId) -> new org.xml.sax.InputSource(new java.io.StringReader("")));
					org.w3c.dom.Document doc = builder.parse(fis);
					org.w3c.dom.Element root = doc.getDocumentElement();
					org.w3c.dom.NodeList nodeList = root.getChildNodes();
					int j = 0;
					while (j < nodeList.getLength()) {
						org.w3c.dom.Node node = nodeList.item(j);
						if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && node.getNodeName().equals("update_version")) {
							try {
								remote = Integer.parseInt(node.getTextContent().trim());
							} catch (NumberFormatException e4) {
								remote = local;
							}
						}
						j++;
					}
				} catch (java.io.IOException e) {
					e.printStackTrace();
				} catch (javax.xml.parsers.ParserConfigurationException e2) {
					e2.printStackTrace();
				} catch (org.xml.sax.SAXException e3) {
					e3.printStackTrace();
				}
				latestVersion = remote;
				if (remote > Content.getInt(ctx, "aluminum_local_version")) {
					dialogItems = AluminumConfigDownloader.parseItems(ctx, false);
					AluminumConfigDownloader.setDownloaded(ctx, true);
				}
				break;
			}
		}
		return null;
	}

	@Override
	public final void onPreExecute() {
		switch (mode) {
			default:
			case 0:
			case 1:
				super.onPreExecute();
				break;
		}
	}

	@Override
	public final void onPostExecute(Void result) {
		// latestVersion was written on the background thread; AsyncTask runs onPostExecute only
		// after doInBackground returns, so the value read here is the final one.
		int remote = latestVersion;
		switch (mode) {
			case 0: {
				Context ctx = host.activity;
				// The local version is read again here rather than carried over, so the comparison
				// uses whatever is stored at the moment the task completes.
				if (remote > Content.getInt(ctx, "diagonal_local_version")) {
					UpdateDialog dlg = new UpdateDialog(ctx);
					dlg.finished = false;
					dlg.progress = 0;
					dlg.items = new ArrayList<>();
					dlg.handler = new Handler();
					dlg.context = ctx;
					// The empty list assigned a few lines above is replaced by the items parsed in
					// the background.
					dlg.items = dialogItems;
					dlg.show();
					// The dismiss listener is attached after show() and receives this task along
					// with a fixed number, 6 here and 11 in the aluminum branch.
					dlg.setOnDismissListener(new DismissListener(this, 6));
				} else {
					// With no newer version, the diagonal design selection screen opens directly
					// and the shared selections are emptied; the current activity is not finished.
					ctx.startActivity(new Intent(ctx, DiagonalFrameDesignSelectActivity.class));
					SelectionStore.selections.clear();
				}
				break;
			}
			default: {
				Context ctx = host.activity;
				if (remote > Content.getInt(ctx, "aluminum_local_version")) {
					AluminumUpdateDialog dlg = new AluminumUpdateDialog(ctx);
					dlg.finished = false;
					dlg.progress = 0;
					dlg.items = new ArrayList<>();
					dlg.handler = new Handler();
					dlg.context = ctx;
					dlg.items = dialogItems;
					dlg.show();
					dlg.setOnDismissListener(new DismissListener(this, 11));
				} else {
					ctx.startActivity(new Intent(ctx, AluminumFrameDesignSelectActivity.class));
					SelectionStore.selections.clear();
				}
				break;
			}
		}
	}
}
