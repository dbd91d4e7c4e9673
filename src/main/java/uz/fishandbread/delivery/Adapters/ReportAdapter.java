/*
 * Lists report lines in which each ReportDetail is either a section header or a key–value pair.
 * getView reuses recycled rows through the ViewHolder tag, writes the item's text into all three
 * views, then isHead chooses which of them are visible.
 */
package uz.fishandbread.delivery.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uz.fishandbread.delivery.Models.ReportDetail;
import uz.fishandbread.delivery.R;

public class ReportAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReportDetail> data;


    public ReportAdapter(Context context, List<ReportDetail> arrayList) {
        mContext = context;
        data = arrayList;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = mInflater.inflate(R.layout.report_item, null);
            holder = new ViewHolder();
            holder.header = view.findViewById(R.id.header);
            holder.key = view.findViewById(R.id.key);
            holder.value = view.findViewById(R.id.value);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ReportDetail item = data.get(i);

        // The key fills both the header and the key view, so a header row shows its key as the
        // heading.
        holder.header.setText(item.getKey());
        holder.key.setText(item.getKey());
        holder.value.setText(item.getValue());

        // Both branches set all three visibilities, so a recycled header row never leaks into a
        // pair row or the reverse.
        if (item.isHead()) {
            holder.header.setVisibility(View.VISIBLE);
            holder.key.setVisibility(View.GONE);
            holder.value.setVisibility(View.GONE);
        } else {
            holder.header.setVisibility(View.GONE);
            holder.key.setVisibility(View.VISIBLE);
            holder.value.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Caches the three text views once per inflated row.
     */
    private class ViewHolder {
        TextView header;
        TextView key;
        TextView value;
    }

}
