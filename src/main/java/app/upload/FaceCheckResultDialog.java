/*
 * Lists the photos that checkFaces marked as cut and that are neither selected nor marked failed.
 * A parallel positions list maps each tapped row back to its index in printInfo.itemList. Tapping
 * a row sets hasChoice, chosenIndex and choiceAction 1. The proceed button sets choiceAction 2
 * unless the don't-show box is checked, and the close button only records the box. page must be
 * set before show so that the matching row is scrolled into view.
 */
package app.upload;

import android.view.Window;
import app.model.PhotoItem;
import app.model.PrintItem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.R;

/**
 * 얼굴 잘림 검사의 결과 창: 얼굴이 잘릴 수 있는 사진 가운데 아직 확인하지 않은 것을 보여 준다.
 * 사진을 고르면 hasChoice, chosenIndex(printInfo.itemList 의 자리), choiceAction 1; "그대로 진행"은
 * choiceAction 2. "다시 보지 않기"를 고르고 닫으면 showMenuNotice. page 는 먼저 보일 사진의 번호(1부터).
 */
public class FaceCheckResultDialog extends Dialog {

    public final PrintItem printInfo;
    public int page;
    public boolean showMenuNotice = false;
    public boolean networkError = false;
    public boolean hasChoice = false;
    public int chosenIndex = -1;
    public int choiceAction = 0;

    public FaceCheckResultDialog(Context context, PrintItem printInfo) {
        super(context);
        this.printInfo = printInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print_choice);
        ((TextView) findViewById(R.id.print_choice_title)).setText("얼굴 잘림 검사 결과");
        // positions.get(i) is the itemList index of row i. Rows and positions are filled in the
        // same loop, so they stay aligned.
        final ArrayList<Integer> positions = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < printInfo.itemList.size(); i++) {
            PhotoItem item = printInfo.itemList.get(i);
            if (item.faceCut && !item.isSelected && !item.faceCheckFailed) {
                positions.add(i);
                // The label uses the 1-based index, so index 4 shows as "5. name". A null fileName
                // shows as an empty name.
                names.add((i + 1) + ". " + (item.fileName != null ? item.fileName : ""));
            }
        }
        ((TextView) findViewById(R.id.print_choice_text)).setText(positions.isEmpty()
                ? "얼굴이 잘리는 사진이 없습니다."
                : "얼굴이 잘릴 수 있는 사진 " + positions.size() + "장이 있습니다.\n확인할 사진을 선택해 주세요.");
        ListView list = (ListView) findViewById(R.id.print_choice_list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        for (int i = 0; i < positions.size(); i++) {
            // page is 1-based, so page 5 matches index 4. If no listed photo matches, no row is
            // selected.
            if (positions.get(i) == page - 1) {
                list.setSelection(i);
            }
        }
        final CheckBox check = (CheckBox) findViewById(R.id.print_choice_check);
        check.setVisibility(View.VISIBLE);
        check.setText("다시 보지 않기");
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hasChoice = true;
                chosenIndex = positions.get(position);
                choiceAction = 1;
                dismiss();
            }
        });
        Button cancel = (Button) findViewById(R.id.print_choice_cancel);
        cancel.setText("닫기");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuNotice = check.isChecked();
                dismiss();
            }
        });
        Button ok = (Button) findViewById(R.id.print_choice_ok);
        ok.setText("그대로 진행");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuNotice = check.isChecked();
                // With the box checked, proceed leaves hasChoice false and choiceAction 0, which
                // gives the same result as closing.
                if (!showMenuNotice) {
                    hasChoice = true;
                    choiceAction = 2;
                }
                dismiss();
            }
        });
    }
}
