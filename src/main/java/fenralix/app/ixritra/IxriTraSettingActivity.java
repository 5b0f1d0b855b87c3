/*
 * Lets the user set a photo book's options (paper, theme, date position, photo order and frame)
 * and check its page count. onCreate takes the book from the "PHOTO_BOOK" extra or creates one for
 * "COVER_TYPE". It then resolves the theme title and the frame from two CartHolder stores and
 * calls refreshViews. onStart runs after onCreate and fills the static IxriTraCache with the
 * device's images grouped by folder, skipping the scan while the cache's group list is non-empty.
 * Paper and theme screens report back through onActivityResult. Dialogs report through
 * DismissListener2 and SingleChoiceListener instances, each created with its own integer code.
 */
package fenralix.app.ixritra;

import app.model.BookCover;
import app.model.ImageItem;
import app.model.IxriTra;
import app.model.PhotoItem3;
import model.SelectionStore;

import app.upload.FontEvent;
import app.upload.MessageDialog2;

import listener.DialogButtonListener;

import app.content.BookUtils;
import app.content.PathConstants;

import storage.CartHolder;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.newphotoframe.ActivityTask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class IxriTraSettingActivity extends FenralixBaseActivity implements android.view.View.OnClickListener{

    /**
     * Request codes that onActivityResult matches to decide whether the result carries a theme or
     * a paper index.
     */
    public final int themeRequest = 1;
    public final int printPaperRequest = 2;
	
	public int pbId;
	/**
	 * Indexes PathConstants.paperNames in refreshViews, so it must stay inside that array.
	 */
	public int paperIndex;
	
	public int coverType;
	/**
	 * Takes 0, 1 or 2, matching the three photo-order labels; any other value leaves orderText
	 * unchanged.
	 */
	public int orderIndex = 0;
	public int maxPages = 24;
	/**
	 * When true, the first date-position label is shown and the first radio item is checked in the
	 * date dialog.
	 */
	public boolean dateFirst = false;

	public int imageCount;
	
	public TextView orderText;
	public TextView dateFormatText;
	public TextView frameNameText;
	
	public LinearLayout orderRow;
	public LinearLayout titleRow;
	public LinearLayout frameRow;
	public IxriTra ixriTra = null;
	public String themeName = "";
	public boolean themeChanged = false;
	
	/**
	 * Passed to FontEvent as the frame choices; while frameList is null, a frame tap loads data
	 * instead of opening the chooser.
	 */
	public final ArrayList<ImageItem> frames = new ArrayList<ImageItem>();
	public ArrayList frameList = null;
	public ImageItem selectedFrame;	
	public Cursor imageCursor = null;
	
	@Override
	public final void onStart() {
		super.onStart();
		try{
            // Build the gallery record and album caches once
            if (IxriTraCache.groups.size() <= 0){

                if (ixriTra.photos.size() > 0){
                    // The ids of the book's current photos replace the earlier selection; a book
                    // with no photos leaves the old ids in place.
                    IxriTraCache.selectedIds.clear();
                    Iterator<PhotoItem3> iter = ixriTra.photos.iterator();
                    while (iter.hasNext()){
                        PhotoItem3 item = iter.next();
                        IxriTraCache.selectedIds.add(Long.valueOf(item.id));
                    }
                }

                // Newest photos come first, so the first record found in each folder is that
                // folder's most recent image.
                String order = MediaStore.Images.Media.DATE_TAKEN + " desc";
                String [] columns = new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_TAKEN };


                PhotoRecord record;
                int idArg, sizeArg, pathArg, dateArg;

                imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                      null,
                      null, order);
                // Without a cursor there is nothing to build, so the screen closes.
                if (imageCursor == null){
                    finish();
                    return;
                }

                idArg = imageCursor.getColumnIndex(MediaStore.MediaColumns._ID);
                sizeArg = imageCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                pathArg = imageCursor.getColumnIndex(MediaStore.MediaColumns.DATA);

                dateArg = imageCursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN);

                imageCount = imageCursor.getCount();
                for (int i=0; i < imageCount; i++){
                    imageCursor.moveToPosition(i);
                    imageCursor.getInt(idArg);
                    record = new PhotoRecord();
                    record.id = imageCursor.getInt(idArg);
                    record.size = imageCursor.getLong(sizeArg);

                    // getColumnIndex returns -1 for an absent column; the record then keeps no
                    // date or date text.
                    if (dateArg != -1){
                        record.dateTaken = imageCursor.getLong(dateArg);
                        record.dateText = BookUtils.formatDate(new Date(record.dateTaken)); 
                    }

                    // Only records whose path setPath accepts are grouped and cached.
                    if( record.setPath(imageCursor.getString(pathArg))){
                        // The group path is everything before the last occurrence of suffix; for
                        // example, path /a/b/c.jpg with suffix /c.jpg gives /a/b.
                        int pos = record.path.lastIndexOf(record.suffix);
                        String groupPath = record.path.substring(0, pos);
                        int groupIndex = IxriTraCache.indexOfGroup(groupPath);
                        // The first time a folder is seen it becomes a new AlbumRecord. Because of
                        // the descending order, its id is the folder's newest image, and index is
                        // that image's cursor position.
                        if (groupIndex < 0){
                            AlbumRecord group = new AlbumRecord();
                            group.index = i;
                            group.path = groupPath;
                            group.name = record.albumName;
                            group.id = record.id;
                            group.type = 1;
                            IxriTraCache.groups.add(group);
                            groupIndex = i;
                        }
                        record.groupIndex = groupIndex;

                        IxriTraCache.records.add(record);
                    }	
                }
            }
            
		}catch(Exception ex){
        }
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK){
			if (requestCode == themeRequest){
			    // "themename" is the key stored in the book, while "strthemename" is only the
			    // title shown on screen; the title is taken even when the key is empty.
			    String doc = data.getStringExtra("themename");
				int isLocal = data.getIntExtra("islocal", 1);
		        themeName = data.getStringExtra("strthemename");
				// An empty or missing key leaves the book's theme unchanged.
				if (doc != null && !doc.equals("")){
					themeChanged = true;
                    ixriTra.themeName = doc;
					ixriTra.themeLocal = isLocal;
					refreshViews();
				}
			}
			else if (requestCode == printPaperRequest){
				String index = data.getStringExtra("PrintPaper");
				// Parses the string returned by IxriTraPrintPaperMainActivity; the book and the
				// on-screen label take the same index.
				paperIndex = Integer.valueOf(index);
				ixriTra.printPaper = paperIndex;
				refreshViews();
			}
		}
		
	}

	@Override
	public final void onBackPressed() {
		// Reports RESULT_CANCELED; btnBack finishes without setting a result, which Android also
		// delivers as RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_setting);

		// -1 means no stored book id was passed.
		pbId = getIntent().getIntExtra("PB_ID", -1);
		getIntent().getBooleanExtra("fromcart", false);

		// A passed book is used whatever pbId is.
		if (getIntent().getSerializableExtra("PHOTO_BOOK") != null){
            ixriTra = (IxriTra)getIntent().getSerializableExtra("PHOTO_BOOK");

		}
		else if (pbId == -1){
            // coverType is read from the intent here so the new book gets the chosen cover size
            // and page limit.
            coverType = getIntent().getIntExtra("COVER_TYPE", 0);
            ixriTra = new IxriTra();
            ixriTra.coverSize = coverType;
            // Each listed size gets 25 pages except 1, which gets 41; any other coverType keeps
            // the maxPages that IxriTra starts with.
            if (coverType == 2){
                ixriTra.maxPages = 25;
            }
            else if (coverType == 7){
                ixriTra.maxPages = 25;
            }
            else if (coverType == 3){
                ixriTra.maxPages = 25;
            }
            else if (coverType == 9){
                ixriTra.maxPages = 25;
            }
            else if (coverType == 5){
                ixriTra.maxPages = 25;
            }
            else if (coverType == 8){
                ixriTra.maxPages = 25;
            }
            else if (coverType == 6){
                ixriTra.maxPages = 25;
            }
            else if (coverType == 1){
                ixriTra.maxPages = 41;
            }
            else if (coverType == 4){
                ixriTra.maxPages = 25;
            }
		}
		
		// Read again so a passed book also sets coverType, falling back to the book's own
		// coverSize; this value selects which covers are loaded below.
		coverType = getIntent().getIntExtra("COVER_TYPE", ixriTra.coverSize);
		// Photo order always starts at the first option; date position, page limit and paper come
		// from the book.
		orderIndex = 0;
        dateFirst = ixriTra.dateFirst;
        maxPages = ixriTra.maxPages;
		paperIndex = ixriTra.printPaper;
		
		LinearLayout list = (LinearLayout)findViewById(R.id.listView);
		orderRow = (LinearLayout)findViewById(R.id.order_row);
		titleRow = (LinearLayout)findViewById(R.id.title_row);
		frameRow = (LinearLayout)findViewById(R.id.frame_row);

		LinearLayout paperRow = (LinearLayout)findViewById(R.id.paper_row);
		LinearLayout themeRow = (LinearLayout)findViewById(R.id.theme_row);
		LinearLayout coverRow = (LinearLayout)findViewById(R.id.cover_row);

		orderText = (TextView)findViewById(R.id.order_text);
		dateFormatText = (TextView)findViewById(R.id.date_format_text);
		frameNameText = (TextView)findViewById(R.id.frame_text);

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSetting).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnAddPhoto).setOnClickListener(this);
		findViewById(R.id.btnAddPhoto).setVisibility(View.GONE);
		findViewById(R.id.btnPaper).setOnClickListener(this);
		findViewById(R.id.btnTheme).setOnClickListener(this);
		findViewById(R.id.btnCheck).setOnClickListener(this);

		orderRow.setOnClickListener(this);
		titleRow.setOnClickListener(this);
		frameRow.setOnClickListener(this);

		// Each CartHolder is opened, queried and closed before the next one is created.
		CartHolder holder = new CartHolder(this, 6);
		holder.open();

		ArrayList<BookCover> covers = holder.loadCovers(coverType);
		holder.close();

        Iterator<BookCover> iter1 = covers.iterator();
        while (iter1.hasNext()){
        	BookCover item = iter1.next();
            // The book stores the theme by name, and the label shows the matching cover's title;
            // with no match, themeName stays empty.
            if (item.name.equals(ixriTra.themeName)){
            	themeName = item.title;
            	break;
            }
        }		
		
	    holder = new CartHolder(this, 2);
		holder.open();
		
		ArrayList<ImageItem> items = holder.loadFrames();
        holder.close();

        Iterator<ImageItem> iter2 = items.iterator();
        while (iter2.hasNext()){
        	ImageItem item = iter2.next();
            // A match on frameKey sets both selectedFrame and its label; with no match, both stay
            // unset.
            if (item.key.equals(ixriTra.frameKey)){
            	selectedFrame = item;
            	frameNameText.setText(item.title);
            	break;
            }
        }		

		// Runs last, once every TextView it writes and paperIndex, themeName and orderIndex are
		// set.
		refreshViews();
	}

	@Override
	public void onClick(View v) {
		Log.e("IxriTraSetting", "OnClick listener");
		if (v.getId() == R.id.btnBack){
			finish();
			return;
		}
		if (v.getId() == R.id.btnSetting){
			String message = "";
			// A non-zero photo order gets the longer confirmation text; the dialog's dismiss
			// listener is attached after show with code 0.
			if (orderIndex > 0){
				message = "선택한 설정을 확인 하였으며 적용합니다. \n(적용 후 취소 불가)\n\n포토북에 넣은 사진의 순서를 자동으로 변경할 경우, 커버 편집 내용을 제외한 모든 내용이 초기화 됩니다.";
			}
			else{
				message = "선택한 설정을 확인 하였으며 적용합니다. \n(적용 후 취소 불가)";
			}


			MessageDialog2 dialog = new MessageDialog2(this, message);
			dialog.show();
			dialog.setOnDismissListener(new DismissListener2(this, 0));

			return;
		}
		if (v.getId() == R.id.btnCancel){
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The button is hidden in onCreate. When it is shown and the book already holds photoCount
		// photos or more, a dialog with dismiss code 1 appears instead of the picker.
		if (v.getId() == R.id.btnAddPhoto){
			if (ixriTra.photos.size() >= ixriTra.photoCount){
	            String message = "이미 " + String.valueOf(ixriTra.photos.size()) + "장의 사진이 모두 선택되어 있습니다.\n사진을 새로 선택하시겠습니까?";
	            
	            
	            MessageDialog2 dialog = new MessageDialog2(this, message);
	            dialog.show();
	            dialog.setOnDismissListener(new DismissListener2(this, 1));

			    return;
			}
			// Clears the shared selection before handing the book to the photo picker; this screen
			// then finishes, and the switch has no transition animation.
			SelectionStore.items.clear();
			
			Intent intent = new Intent(this, PhotoSelectMainActivity.class); 
			intent.putExtra("PHOTO_BOOK", ixriTra); 
			startActivity(intent);
            finish();
			overridePendingTransition(0, 0);
		    return;
		}
		if (v.getId() == R.id.title_row){
            //List 선택
            AlertDialog.Builder listDlg = new AlertDialog.Builder(this);
            listDlg.setTitle("촬영일 입력");
            CharSequence[] pInputTitle = new CharSequence[]{ getResources().getString(R.string.input_left_top), getResources().getString(R.string.input_left_bottom) };

            // Item 0 is checked when dateFirst is true, otherwise item 1. Because
            // setCancelable(false) is set, the back key or an outside tap cannot dismiss the
            // dialog.
            listDlg.setSingleChoiceItems(pInputTitle, dateFirst ? 0 : 1, new SingleChoiceListener(this, 0)
            )// 라디오 리스너 설정
            .setCancelable(false)
            .setPositiveButton("취소", new DialogButtonListener(8));
            AlertDialog dlg = listDlg.create();
            dlg.show();
            return;
		}
		if (v.getId() == R.id.btnPaper){
			Intent intent = new Intent(this, IxriTraPrintPaperMainActivity.class); 
			intent.putExtra("CoverSize", ixriTra.coverSize); 
			// Passed as a string because IxriTraPrintPaperMainActivity parses "PrintPaper" with
			// Integer.valueOf and returns it the same way.
			intent.putExtra("PrintPaper", String.valueOf(paperIndex)); 
			startActivityForResult(intent, printPaperRequest);			
			return;
		}
		if (v.getId() == R.id.btnTheme){
			Intent intent = new Intent(this, IxriTraThemeMainActivity.class); 
			intent.putExtra("CoverSize", ixriTra.coverSize); 
			intent.putExtra("themeName", ixriTra.themeName);
			startActivityForResult(intent, themeRequest);			
			return;
		}
		if (v.getId() == R.id.order_row){
            //List 선택
            AlertDialog.Builder listDlg = new AlertDialog.Builder(this);
            listDlg.setTitle("사진순서 변경");
            CharSequence[] pInputTitle = new CharSequence[]{ getResources().getString(R.string.input_select_first), getResources().getString(R.string.input_camera_first), getResources().getString(R.string.input_shotdate_first) };

            // Opens with the current orderIndex checked; listener code 1 and button code 9 differ
            // from the date dialog's 0 and 8.
            listDlg.setSingleChoiceItems(pInputTitle, orderIndex, new SingleChoiceListener(this, 1)
            )// 라디오 리스너 설정
            .setCancelable(false)
            .setPositiveButton("취소", new DialogButtonListener(9));
            AlertDialog dlg = listDlg.create();
            dlg.show();
            return;
		}
		if (v.getId() == R.id.btnCheck){
			// The check dialog receives maxPages, and its dismiss listener uses code 2.
			Dialog dialog = new CheckChangeListener(this, maxPages);
			dialog.show();
			dialog.setOnDismissListener(new DismissListener2(this, 2));
			return;
		}
		if (v.getId() == R.id.frame_row){
			// With frameList null, the tap only starts ActivityTask with code 10 and opens no
			// dialog; the chooser opens only when frameList is non-null.
			if (frameList == null){
				ActivityTask task = new ActivityTask(this, 10);
				task.execute();
				return;
			}

			// selectedFrame is null when no stored frame matched the book's frameKey; the list
			// then keeps its stored order.
			Dialog dialog = new FontEvent(this, frames, selectedFrame != null ? selectedFrame.source : -1);
			dialog.show();
			dialog.setOnDismissListener(new DismissListener2(this, 3));
			return;
		}
	}
	
	/**
	 * Rewrites every settings label from the current fields, so the result handlers and dialogs
	 * can call it after changing them.
	 */
	public final void refreshViews(){

		if (dateFirst){
			dateFormatText.setText(R.string.input_left_top);
		}
		else{
			dateFormatText.setText(R.string.input_left_bottom);
		}

		TextView paperText = (TextView)findViewById(R.id.paper_text);
		// Throws ArrayIndexOutOfBoundsException if paperIndex falls outside paperNames.
		paperText.setText(PathConstants.paperNames[paperIndex]);

		TextView textTheme = (TextView)findViewById(R.id.theme_text);
		textTheme.setText(themeName);

		if (orderIndex == 0){
            orderText.setText(R.string.input_select_first);
		}
		else if (orderIndex == 1){
            orderText.setText(R.string.input_camera_first);
		}
		else if (orderIndex == 2){
            orderText.setText(R.string.input_shotdate_first);
		}

		TextView priceText = (TextView)findViewById(R.id.txt_price);
		// The price line is built from maxPages with the "P" unit and a fresh StringBuilder.
		ViewUtils.setPriceText(new StringBuilder(), maxPages, "P", priceText);
	}	
}
