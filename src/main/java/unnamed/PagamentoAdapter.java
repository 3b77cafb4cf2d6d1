/*
 * Fills a list of payment entries whose rows all report disabled. Each row reuses a recycled view
 * through a ViewHolder tag, loads the garage logo by URL into the image, sets the garage and
 * payment type texts, and rebuilds a table with one label and value row per detail pair. Values
 * that start as http or https URLs become tappable links.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

public class PagamentoAdapter extends ArrayAdapter<PaymentItem> {
    public List<PaymentItem> mItems;
    public LayoutInflater mLayoutInflater;

    public class ViewHolder {
        public ImageView logoImage;
        public TextView garagemText;
        public TextView tipoPagamentoText;
        public TableLayout tableLayout;

        private ViewHolder() {
        }
    }

    public PagamentoAdapter(Activity activity, List<PaymentItem> paymentItems) {
        super(activity, R.layout.buttonlistlayout_pagamentos, paymentItems);
        this.mItems = paymentItems;
        this.mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEnabled(int i) {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PaymentItem item = this.mItems.get(i);
        ViewHolder viewHolder;
        // A new view is inflated and its children looked up once; a recycled view gets its
        // ViewHolder back from the tag.
        if (view == null) {
            view = this.mLayoutInflater.inflate(R.layout.buttonlistlayout_pagamentos, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.logoImage = (ImageView) view.findViewById(R.id.btlogo);
            viewHolder.garagemText = (TextView) view.findViewById(R.id.garagem);
            viewHolder.tipoPagamentoText = (TextView) view.findViewById(R.id.tipoPagamento);
            viewHolder.tableLayout = (TableLayout) view.findViewById(R.id.table);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        RequestManagerProvider.INSTANCE.get(getContext()).load(item.logoUrl).into(viewHolder.logoImage);
        viewHolder.garagemText.setText(item.garagem);
        viewHolder.tipoPagamentoText.setText(item.tipoPagamento);
        // Clearing first matters because a recycled view still holds the detail rows of the item
        // it last showed.
        viewHolder.tableLayout.removeAllViews();
        for (Pair<String, String> pair : item.details) {
            TableLayout tableLayout = viewHolder.tableLayout;
            String label = pair.first;
            String value = pair.second;
            TableRow row = new TableRow(getContext());
            row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView labelView = new TextView(getContext());
            labelView.setText(label);
            row.addView(labelView);

            TextView valueView = new TextView(getContext());
            valueView.setLinksClickable(true);
            TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left margin is 10 dp in pixels, computed as densityDpi / 160 × 10. For example,
            // 480 dpi gives 3 × 10 = 30 px; the cast drops any fraction.
            params.setMargins((int) (((float) getContext().getResources().getDisplayMetrics().densityDpi / 160.0f) * 10.0f), 0, 0, 0);
            valueView.setLayoutParams(params);

            if (value.matches("https?://.*")) {
                SpannableString spannable = new SpannableString(value);
                // The span covers the entire text.
                spannable.setSpan(new URLSpan(value), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                valueView.setText(spannable);
                // LinkMovementMethod makes the URLSpan respond to taps; without it the link is
                // only styled.
                valueView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                valueView.setText(value);
            }

            row.addView(valueView);
            tableLayout.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
