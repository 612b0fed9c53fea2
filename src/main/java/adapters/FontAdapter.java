/*
 * Fills a RecyclerView with one text sample per font asset path, each sample drawn in its own
 * typeface, and reports which path was tapped. A single adapter instance is the click listener of
 * every item. Binding stores the path in the view's tag, and onClick passes that tag to the
 * FontSelectListener, if one is set.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> implements View.OnClickListener {

    public FontAdapter(String[] fontPaths, Context c) {
        this.fontPaths = fontPaths;
        context = c;
    }

    private String[] fontPaths;

    private Context context;

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    public interface FontSelectListener {
        void onFontSelected(View view, String path);
    }

    /**
     * Null until setFontSelectListener is called, and taps are ignored until then.
     */
    private FontSelectListener listener = null;

    public void setFontSelectListener(FontSelectListener listener) {
        this.listener = listener;
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {

        public TextView sample;

        public FontViewHolder(View itemView) {
            super(itemView);

            // The cast requires the root of R.layout.item_font to be a TextView; any other root
            // type throws ClassCastException here.
            sample = (TextView) itemView;
        }
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);

        //Set the click listener
        view.setOnClickListener(this);

        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // The paths are relative to the assets folder, and the font file is loaded again on every
        // bind. Typeface.createFromAsset throws a RuntimeException when the asset can't be found.
        holder.sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        // Rewritten on each bind so a recycled row reports the path of its current position.
        holder.itemView.setTag(fontPaths[position]);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onFontSelected(view, (String) view.getTag());
        }
    }
}
