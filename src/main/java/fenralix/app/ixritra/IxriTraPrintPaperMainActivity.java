/*
 * Shows the print paper choices for a book's cover size, marks the current choice, and hands the
 * chosen index back to the caller. onCreate reads the "CoverSize" int and "PrintPaper" string
 * extras and derives coverSizeCode and orientation through BookUtils. Only then does it attach
 * PrintPaperAdapter, whose getCount reads both values. Each row's button carries its position as a
 * tag and a PaperItemClickListener bound to the adapter. The back button and the system back key
 * both return selectedPaper as a decimal string under "PrintPaper" with RESULT_OK.
 */
package fenralix.app.ixritra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.content.BookUtils;
import app.content.PathConstants;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

public class IxriTraPrintPaperMainActivity extends FenralixBaseActivity implements android.view.View.OnClickListener{

    /**
     * Holds the value from BookUtils.orientationOf; "H" is the landscape case that getCount checks
     * for 8x8.
     */
    public String orientation;

	public ListView listView;
	/**
	 * Index of the current paper, parsed from the caller's string extra; the row at this position
	 * shows the selected label.
	 */
	public int selectedPaper;
    /**
     * Defaults to 3 only when the intent has no "CoverSize".
     */
    public int coverSize = 3;
    public String coverSizeCode = "";
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack){
	        Intent intent = new Intent();
	        // Sent as a string because the settings screen parses it back with Integer.valueOf.
	        intent.putExtra("PrintPaper", String.valueOf(selectedPaper));
	        setResult(RESULT_OK, intent);
	        
			finish();
			return;
		}
	}

	
	public class PrintPaperAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public PrintPaperAdapter() {
			// Uses the outer activity's system service, so the adapter must be built after the
			// activity exists, as onCreate does.
			mInflater = (LayoutInflater )getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// The last paper type is only offered for 8x8 landscape, 10x10 and 12x12 books
			int size = PathConstants.paperNames.length;
			// Example: "8x8" with any orientation other than "H" fails all three exceptions, so
			// one fewer entry than paperNames holds is shown.
			if (!(coverSizeCode.equals("8x8") && orientation.equals("H")) &&
					!coverSizeCode.equals("10x10") &&
					!coverSizeCode.equals("12x12")
			) {
				--size;
			}
			return size;
					
		}

		@Override
		public Object getItem(int position) {
			// No item objects are kept; rows are built from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.item_book_print_paper, null);
			}

			ImageView image = (ImageView)convertView.findViewById(R.id.image);
			TextView titleText = (TextView)convertView.findViewById(R.id.txt_title);
			TextView moneyText = (TextView)convertView.findViewById(R.id.txt_money);
			TextView descText = (TextView)convertView.findViewById(R.id.txt_desc);
			// Only positions 0 to 2 set an image and text, using fixed labels rather than
			// PathConstants.paperNames.
			if (position == 0){
				image.setBackgroundResource(R.drawable.img_book_print_paper1);
				titleText.setText("고급유광지");
				moneyText.setText("");
				descText.setText("화사하고 밝은 느낌의 용지");
			}else if(position == 1){
				image.setBackgroundResource(R.drawable.img_book_print_paper2);
				titleText.setText("고급무광지");
				moneyText.setText("");
				descText.setText("빛반사가 적고 은은한 느낌의 용지");
			}else if(position == 2){
				image.setBackgroundResource(R.drawable.img_book_print_paper4);
				titleText.setText("프리미엄");
				// Only the premium row shows a surcharge, priced by BookUtils.priceOf for this
				// cover size with paper index 2.
				moneyText.setText("(+" + BookUtils.priceOf(coverSize, 2, IxriTraPrintPaperMainActivity.this) + "원)");
				descText.setText("친환경 고급용지로 풍부한 색상\n재현력이 돋보입니다.");
			}
			
			
			Button btn = (Button)convertView.findViewById(R.id.btnUse);
			if (position == selectedPaper){
				btn.setText("선택용지");
			}else{
				btn.setBackgroundResource(R.drawable.btn_use);
				btn.setText("사용하기");
			}			
			// The position is stored as the tag so the listener can tell which row was tapped.
			btn.setTag(position);
			btn.setOnClickListener(new PaperItemClickListener(this));
			return convertView;
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_print_paper);

		// 표지 사이즈
        coverSize = this.getIntent().getIntExtra("CoverSize", 3);
        coverSizeCode = BookUtils.coverSizeName(coverSize);
        orientation = BookUtils.orientationOf(coverSize);

		// Integer.valueOf throws NumberFormatException if "PrintPaper" is missing or not numeric.
		selectedPaper = Integer.valueOf( getIntent().getStringExtra("PrintPaper") );

		findViewById(R.id.btnBack).setOnClickListener(this);

		listView = (ListView)findViewById(R.id.listView);
		PrintPaperAdapter adapter = new PrintPaperAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PrintPaper", String.valueOf(selectedPaper));
        setResult(RESULT_OK, intent);
        
		finish();
	}
}
