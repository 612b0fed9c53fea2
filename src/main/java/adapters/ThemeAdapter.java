/*
 * Feeds a list of OverlayItem themes to an AdapterView. Each row's image comes from the drawable
 * resource id returned by getImageId. getItem returns the OverlayItem itself, while the item id is
 * just the position.
 */
package adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import models.OverlayItem;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;

public class ThemeAdapter extends BaseAdapter {


    Context context;

    private LayoutInflater inflater;

    ArrayList<OverlayItem> themes;
    
    public ThemeAdapter(Context c,ArrayList<OverlayItem> t){
        context=c;
        themes=t;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi=convertView;

        // Recycled views are reused. New views are inflated with no parent, so the root layout
        // parameters from the XML are not applied.
        if (convertView==null)
            vi = inflater.inflate(R.layout.theme_item, null);

        ImageView image = (ImageView)vi.findViewById(R.id.img_theme);

        int id=themes.get(position).getImageId();

        // The resource is decoded at full resolution on every getView call, without sampling or
        // caching.
        image.setImageBitmap(
            BitmapFactory.decodeResource(
                    context.getResources(),id)
        );

        return vi;
        
    }
}
