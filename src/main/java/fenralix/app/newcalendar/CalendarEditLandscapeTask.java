/*
 * Runs one calendar-editor job off the UI thread, chosen by mode, behind a popup that cannot be
 * cancelled. onPreExecute shows the popup, and doInBackground works directly on the activity's
 * fields and on the static pages list. onPostExecute then dismisses the popup and hands the
 * outcome back to the activity, either by redrawing it, showing a result popup or offering the
 * design picker. The task holds no data of its own except the two design lists of mode 3, which
 * are filled in the background and read back on the UI thread.
 */
package fenralix.app.newcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.dialog.DismissActionListener;
import app.ixritra.db.CartStore;
import app.upload.OverlapWarningDialog;
import app.upload.PopupDialog;
import app.upload.ResultEvent2;
import helpers.FileDownloader;
import loaders.CalendarDataLoader;
import model.CartOrder;
import googleSourceType.UrlBuilder;
import fenralix.app.kidsgom.DismissDispatcher;
import text.StringUtils;
import fenralix.app.UiRunnable;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Background work for the landscape calendar editor; mode picks the job: 1 saves a preview and the
 * cart item, 0 loads templates and themes, 3 lists the designs the current page can take and
 * changes the page to the one picked, and any other value downloads the current page's assets.
 */
public final class CalendarEditLandscapeTask extends AsyncTask {
  /**
   * Shared with the activity: the background steps read and write its fields, and onPostExecute
   * calls back into it.
   */
  public final CalendarEditLandscapeActivity activity;
  public final int mode;
  /**
   * Created in onPreExecute for every mode; modes 0 and 3 dismiss it in onPostExecute without a
   * null check, so they depend on onPreExecute having run first, as execute() ensures.
   */
  public PopupDialog progressDialog;
  /** Mode 3: the names of the designs the current page can take, and each design's page of the same name. */
  public final ArrayList<String> designNames = new ArrayList<>();
  public final ArrayList<CalendarItem> designFaces = new ArrayList<>();

  /**
   * Defaults to mode 0, the template and theme load.
   */
  public CalendarEditLandscapeTask(CalendarEditLandscapeActivity activity) {
    this.mode = 0;
    this.activity = activity;
  }

  public CalendarEditLandscapeTask(CalendarEditLandscapeActivity activity, int mode) {
    this.mode = mode;
    this.progressDialog = null;
    this.activity = activity;
  }

  @Override
  public Object doInBackground(Object[] params) {
    switch (this.mode) {
      case 1: {
         CalendarEditLandscapeActivity activity = this.activity;

         try {
            // Only the first page is rendered, whatever page is being edited; an exception here or
            // in the file write is printed and swallowed, so the cart is still saved without a
            // fresh preview.
            Bitmap bitmap = BookUtils.renderPage(activity, activity.printItem, (CalendarPage) CalendarEditLandscapeActivity.pages.get(0), 2.0F);
            // The preview file is named after the calendar's id, where the order sheet reads it, so
            // saving the same calendar again overwrites its previous preview.
            File file = new File(PathConstants.thumbDir + String.valueOf(activity.calendar.id) + ".png");
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // The bitmap is recycled as soon as it is compressed and must not be used after this.
            bitmap.recycle();
            stream.flush();
            stream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }

         // The cart store is opened only after the preview step, so a failed preview never blocks
         // the save; when editing, the current order's item is replaced, otherwise the print item
         // is added as a new entry.
         CartStore store = new CartStore(activity);
         store.open();
         if (activity.isEditing) {
            store.updateItem(activity, CalendarEditLandscapeActivity.currentOrder, activity.printItem);
         } else {
            store.insertItem(activity.printItem, false, null);
         }

         store.close();
         return null;
      }
      case 0: {
         CalendarEditLandscapeActivity activity = this.activity;
         String nameLine2 = activity.printItem.nameLine2;
         // Mode 0 does work only for S8 print items; for any other value, including null, the
         // activity's lists are left as they were.
         if (nameLine2 != null && nameLine2.equals("S8")) {
            CalendarDataLoader loader = new CalendarDataLoader(activity, 3);
            activity.dialogClickListener = loader.listener;
            activity.templates = (ArrayList) loader.templates;
            activity.loadedThemes = (ArrayList) loader.themes;
            // Both lists are cleared before refilling so a rerun does not append duplicates;
            // categoryTemplates is rebuilt below with one list per kept category in the same
            // order, so index i of each list refers to the same category.
            activity.categoryTemplates.clear();
            activity.categories.clear();

            for (CalendarCategory category : loader.categories) {
               // A category is kept only when its theme codes include the activity's theme code.
               if (category.themeCodes.contains(activity.themeCode)) {
                  activity.categories.add(category);
               }
            }

            for (CalendarCategory category : (ArrayList<CalendarCategory>) activity.categories) {
               ArrayList matched = new ArrayList<>();
               for (CalendarTemplate template : (ArrayList<CalendarTemplate>) loader.templates) {
                  String currentLine2 = activity.printItem.nameLine2;
                  if (currentLine2 != null && currentLine2.equals("S8")) {
                     if (category.key.equals(template.categoryKey) && template.sheetTypes.contains(BookUtils.getS8SheetCode(activity.printItem.sheetType))) {
                        for (CalendarSheet entry : template.sheetEntries) {
                           // sheetNames is indexed from sheet type 21, so sheet type 23 reads
                           // sheetNames[2]; a sheet type below 21 or past the table throws
                           // ArrayIndexOutOfBoundsException. No break follows a match, so the last
                           // entry with that name sets sheetValue, and the shared template object
                           // itself is changed.
                           if (PathConstants.sheetNames[activity.printItem.sheetType - 21].equals(entry.sheetName)) {
                              template.sheetValue = entry.value;
                           }
                        }
                        matched.add(template);
                     }
                     continue;
                  }

                  if (category.key.equals(template.categoryKey) && template.sheetTypes.contains(BookUtils.getSheetCode(activity.printItem.sheetType))) {
                     for (CalendarSheet entry : template.sheetEntries) {
                        if (PathConstants.sheetNames[activity.printItem.sheetType - 21].equals(entry.sheetName)) {
                           template.sheetValue = entry.value;
                        }
                     }
                     matched.add(template);
                  }
               }
               activity.categoryTemplates.add(matched);
            }

            // With a theme already selected, currentTemplate becomes a loaded template that
            // supports the theme's code and the activity's design code; each later match
            // overwrites the earlier one, and if none match, currentTemplate keeps its old value.
            if (!activity.selectedTheme.name.equals("")) {
               ArrayList themeCategories = new ArrayList<>();
               for (CalendarCategory category : (ArrayList<CalendarCategory>) activity.categories) {
                  if (category.themeCodes.contains(activity.selectedTheme.code)) {
                     themeCategories.add(category);
                  }
               }

               Iterator iterator = themeCategories.iterator();
               // Sheet type 33 ignores the category, so only the first category is visited.
               do {
                  if (!iterator.hasNext()) {
                     break;
                  }

                  CalendarCategory category = (CalendarCategory) iterator.next();
                  new ArrayList<>();
                  for (CalendarTemplate template : (ArrayList<CalendarTemplate>) activity.templates) {
                     if (activity.selectedSheetType != 33) {
                        if (category.key.equals(template.categoryKey) && template.sheetTypes.contains(activity.selectedTheme.code) && template.designCode.equals(activity.designCode)) {
                           for (CalendarSheet entry : template.sheetEntries) {
                              // The sheet name here comes from the theme code's index, not from
                              // sheetType - 21 as in the other branches.
                              int sheetIndex = BookUtils.indexOfCode(activity.selectedTheme.code);
                              if (PathConstants.sheetNames[sheetIndex].equals(entry.sheetName)) {
                                 template.sheetValue = entry.value;
                              }
                           }
                           activity.currentTemplate = template;
                        }
                        continue;
                     }

                     // Only the theme code and design code are compared here; the category key is
                     // not checked.
                     if (template.sheetTypes.contains(activity.selectedTheme.code) && template.designCode.equals(activity.designCode)) {
                        for (CalendarSheet entry : template.sheetEntries) {
                           if (PathConstants.sheetNames[activity.selectedSheetType - 21].equals(entry.sheetName)) {
                              template.sheetValue = entry.value;
                           }
                        }
                        activity.currentTemplate = template;
                     }
                  }
               } while (activity.selectedSheetType != 33);
            }

            // themeList is the activity's own list, cleared and refilled with every loaded theme
            // in load order.
            ArrayList themeList = activity.themeList;
            themeList.clear();
            for (CalendarTheme theme : (ArrayList<CalendarTheme>) activity.loadedThemes) {
               themeList.add(theme);
               // While the selected theme's name is empty, a theme whose code equals themeCode
               // becomes the selection; its file name is stored on the print item and the file is
               // downloaded into the grid folder.
               if (activity.selectedTheme.name.equals("") && theme.code.equals(activity.themeCode)) {
                  activity.selectedTheme = theme;
                  String gridDir = PathConstants.gridDir;
                  ImageUtils.prepare(activity.getApplicationContext());
                  String url = "https://cdn.example/download/calendar_s9/download/" + activity.selectedTheme.fileName;
                  activity.printItem.themeFileName = activity.selectedTheme.fileName;
                  FileDownloader.downloadInto(UrlBuilder.from(gridDir), activity.selectedTheme.fileName, url);
               }
            }
         }

         return null;
      }
      case 3: {
         // The lookup runs off the UI thread; onPostExecute reads the filled lists, where a picked
         // index selects the same position in both.
         CalendarEditActivity.loadFaceDesigns(activity, activity.calendar, (CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage), designNames, designFaces);
         return null;
      }
      default: {
         String backgroundDir = PathConstants.backgroundDir;
         String gridDir = PathConstants.gridDir;
         BookUtils.makeDirs(gridDir);
         CalendarEditLandscapeActivity activity = this.activity;
         String nameLine2 = activity.printItem.nameLine2;
         String backgroundUrl;
         String gridUrl;
         // S8 items fetch from the calendar_s9 folders, any other or null nameLine2 from the 2018
         // folders; each URL is the folder prefix followed by the file name.
         if (nameLine2 != null && nameLine2.equals("S8")) {
            ImageUtils.prepare(activity);
            ImageUtils.prepare(activity);
            backgroundUrl = "https://cdn.example/download/calendar_s9/background/";
            gridUrl = "https://cdn.example/download/calendar_s9/grid/";
         } else {
            ImageUtils.prepare(activity);
            ImageUtils.prepare(activity);
            backgroundUrl = "https://cdn.example/download/2018_carlendar_s2/background/";
            gridUrl = "https://cdn.example/download/2018_carlendar_s2/grid/";
         }

         // Clamps a stale currentPage to the last page; an empty pages list still gives -1 and fails
         // on get.
         if (activity.currentPage >= CalendarEditLandscapeActivity.pages.size()) {
            activity.currentPage = CalendarEditLandscapeActivity.pages.size() - 1;
         }

         CalendarPage page = (CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage);
         String backgroundFile = page.getBackgroundFile();
         // A file is downloaded only when it is missing locally, so files already on disk are
         // reused and never refreshed; for example, a background file b.png is fetched from
         // backgroundUrl + b.png into backgroundDir.
         if (!(new File(StringUtils.concat(backgroundDir, backgroundFile))).exists()) {
            FileDownloader.download(backgroundDir, backgroundFile, StringUtils.concat(backgroundUrl, backgroundFile));
         }

         // Each image slot on the page needs its grid file; each is checked and fetched on its
         // own, in page order.
         for (int index = 0; index < page.images.size(); ++index) {
            String fileName = ((CalendarItem2) page.images.get(index)).fileName;
            if (!(new File(StringUtils.concat(gridDir, fileName))).exists()) {
               FileDownloader.download(gridDir, fileName, StringUtils.concat(gridUrl, fileName));
            }
         }

         String currentLine2 = activity.printItem.nameLine2;
         // For S8 items the theme file is downloaded on every run, without the existence check
         // used above.
         if (currentLine2 != null && currentLine2.equals("S8")) {
            ImageUtils.prepare(activity.getApplicationContext());
            String url = "https://cdn.example/download/calendar_s9/download/" + activity.selectedTheme.fileName;
            activity.printItem.themeFileName = activity.selectedTheme.fileName;
            FileDownloader.downloadInto(UrlBuilder.from(gridDir), activity.selectedTheme.fileName, url);
         }

         return null;
      }
    }
  }

  @Override
  public void onPostExecute(Object result) {
    CalendarEditLandscapeActivity activity = this.activity;
    switch (this.mode) {
      case 1:
         super.onPostExecute((Void) result);
         // The null and isShowing checks keep a second dismiss from running; an
         // IllegalArgumentException from dismiss, which Android throws when the dialog's window is
         // no longer attached, is ignored.
         if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
               this.progressDialog.dismiss();
               this.progressDialog = null;
            } catch (IllegalArgumentException e) {
            }
         }

         // The result popup is shown only when the task was not cancelled, and its dismissal is
         // handed to DismissDispatcher together with this task.
         if (!this.isCancelled()) {
            ResultEvent2 dialog = new ResultEvent2(activity);
            dialog.show();
            dialog.setOnDismissListener(new DismissDispatcher(this, 11));
         }
         break;
      case 0:
         if (!this.isCancelled()) {
            this.progressDialog.dismiss();
            activity.runOnUiThread(new UiRunnable(24, activity, null));
         }
         break;
      case 3:
         this.progressDialog.dismiss();
         // Each design name maps by index to designFaces, so which picks the page at the same
         // position, and changeDesign applies it.
         CalendarEditActivity.showFaceDesigns(activity, designNames, (dialog, which) -> changeDesign(designFaces.get(which)));
         break;
      default:
         super.onPostExecute((Void) result);
         if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
               this.progressDialog.dismiss();
               this.progressDialog = null;
            } catch (IllegalArgumentException e) {
            }
         }

         CartOrder order = CalendarEditLandscapeActivity.currentOrder;
         // Redraws the page once its background and grid files are on disk.
         activity.updateView();
   }

  }

  /**
   * Changes the current page to the picked design's page (face: layout and background): when a photo
   * falls short of its new frame the warning lists it and a confirmation changes the page, otherwise
   * DismissActionListener 11 changes it at once; either way the page is fetched and redrawn.
   */
  private void changeDesign(CalendarItem face) {
    OverlapWarningDialog warning = new OverlapWarningDialog(activity);
    // Fills the warning's parallel lists, one index per photo of the current page that falls short
    // in the picked design, with that photo's path, its size and the size it would need.
    CalendarEditActivity.addLowPhotos(activity.calendar, (CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage), face.fileName,
        warning.paths, warning.photoWidths, warning.photoHeights, warning.requiredWidths, warning.requiredHeights);
    DismissActionListener change = new DismissActionListener(this, face.fileName, face.background, 11);
    if (warning.paths.isEmpty()) {
      // The listener is called directly with a warning marked as confirmed, so the page changes
      // without the dialog ever being shown.
      warning.confirmed = true;
      change.onDismiss(warning);
    } else {
      warning.setOnDismissListener(change);
      warning.show();
    }
  }

  @Override
  public void onPreExecute() {
    CalendarEditLandscapeActivity activity;
    // Every mode shows a new popup that cannot be cancelled, so the back key cannot close it while
    // work runs; mode 0 skips the check for a leftover popup, and mode 3 takes the default branch.
    switch (this.mode) {
      case 1:
         super.onPreExecute();
         if (this.progressDialog != null) {
            this.progressDialog.dismiss();
         }

         this.progressDialog = new PopupDialog((Context) this.activity);
         this.progressDialog.setCancelable(false);
         this.progressDialog.show();
         break;
      case 0:
         activity = this.activity;
         this.progressDialog = new PopupDialog((Context) activity);
         this.progressDialog.setCancelable(false);
         this.progressDialog.show();
         break;
      default:
         super.onPreExecute();
         if (this.progressDialog != null) {
            this.progressDialog.dismiss();
         }

         this.progressDialog = new PopupDialog((Context) this.activity);
         this.progressDialog.setCancelable(false);
         this.progressDialog.show();
    }

  }
}
