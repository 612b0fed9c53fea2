package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;

/**
 * Adapter over drawable resource ids, reusing recycled item views.
 */
public class StickerAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater inflater;

    ArrayList<Integer> stickers=new ArrayList<>();

    int screenWidth;


    public StickerAdapter(Activity a,ArrayList<Integer> s){

        activity=a;

        // The caller's list is kept, not copied, so later changes show after notifyDataSetChanged.
        stickers=s;

        inflater=(LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the resource id; callers must index stickers themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recomputed on every getView call; the value is only stored here.
        screenWidth=activity.getResources().getDisplayMetrics().widthPixels;

        /**
         * The view holder pattern
         */

        StickerViewHolder holder=null;

        /**
         * If there is no recycled view yet
         * then we inflate the item_sticker layout
         * and then we initialize the imageview in view holder
         */

        if(convertView==null){

            // Passing parent with attachToRoot false applies the parent's layout params without
            // attaching the view.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sticker, parent, false);

            holder=new StickerViewHolder();

            holder.image=(ImageView)convertView.findViewById(R.id.item_sticker);

            // The holder rides in the tag so recycled views skip findViewById.
            convertView.setTag(holder);
        }
        else{
            holder=(StickerViewHolder)convertView.getTag();
        }

        /**
         * We set the sticker drawable resource on the image view
         */

        holder.image.setImageResource(stickers.get(position));

        System.gc();

        /**
         * Return the item view
         */

        return convertView;
    }

    static class StickerViewHolder {

        ImageView image;

    }
}
