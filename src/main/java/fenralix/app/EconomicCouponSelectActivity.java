/*
 * Lets the member pick one prepaid voucher for the pay method screen. slot() sorts each voucher
 * into one of four slots by its book type, and the same slot picks the group label shown in the
 * list. A pick copies back all four incoming slot uids and replaces only the one in the picked
 * voucher's slot.
 */
package fenralix.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The credits to use on the pay method screen: the member's credits ("EconomicCouponList"). A credit picked takes the
 * slot of the product group it pays for (prints, books, calendars, the others, sorted by its book type as the pay method
 * screen sorts them); the four chosen uids ("SelPrintUid", "SelBookUid", "SelCalUid", "SelOutputUid",
 * handed in and returned) go back to the pay method screen's request 1.
 */
public class EconomicCouponSelectActivity extends BaseActivity {

    /**
     * SLOTS and GROUPS are indexed by the same slot number, so their order must stay in step with
     * slot().
     */
    static final String[] SLOTS = {"SelPrintUid", "SelBookUid", "SelCalUid", "SelOutputUid"};
    static final String[] GROUPS = {"인화", "포토북", "달력", "기타"};

    /** The slot of a credit's book type: 0 prints (G, P), 1 books (H, HB, HC), 2 calendars (CC^DD), 3 the others. */
    static int slot(String bookType) {
        // The checks run in order: "G^P" is slot 0, "H^HB" contains "HB" and is slot 1, and a type
        // starting "CC^DD" is slot 2. Anything else, including an empty type, is slot 3.
        if (bookType.equals("G") || bookType.equals("P") || bookType.equals("G^P")) {
            return 0;
        }
        if (bookType.equals("H") || bookType.contains("HB") || bookType.contains("HC")) {
            return 1;
        }
        return bookType.startsWith("CC^DD") ? 2 : 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_select);
        ArrayList<EconomicCoupon> credits = (ArrayList<EconomicCoupon>) getIntent().getSerializableExtra("EconomicCouponList");
        ArrayList<String> names = new ArrayList<>();
        for (EconomicCoupon credit : credits) {
            // %,d groups thousands, so a remainMoney of 15000 is shown as "15,000원".
            names.add(GROUPS[slot(credit.bookType)] + " 상품권 " + String.format("%,d원", credit.remainMoney) + " (" + credit.endDate + "까지)");
        }
        ((TextView) findViewById(R.id.benefitTitle)).setText("상품권 선택");
        ListView list = findViewById(R.id.benefitList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent chosen = new Intent();
            for (String slot : SLOTS) {
                // A missing slot extra defaults to 0, so unpicked slots are returned as 0.
                chosen.putExtra(slot, getIntent().getIntExtra(slot, 0));
            }
            chosen.putExtra(SLOTS[slot(credits.get(position).bookType)], credits.get(position).uid);
            setResult(RESULT_OK, chosen);
            finish();
        });
    }
}
