/*
 * Shows device types as a grid of square cells, each with a name and an icon, and highlights the
 * types the current device supports. Each entry is an "id,name" string. The name picks a string
 * resource and a drawable named "d_" plus the name, found by reflection on R. The constructor
 * reads the saved device code, then getAllType fills deviceType, which getView checks for every
 * cell. Each cell starts dimmed and is brightened only when its id appears in deviceType.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.controls.service.AbstractDeviceData;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.List;

public class SelectDeviceTypeAdapter extends BaseAdapter {
    /**
     * Each entry is split on commas: part 0 is the type id and part 1 is the resource name, so
     * getView needs at least one comma in every entry.
     */
    private List<String> arrayDeviceType;
    private Context mContext;
    private LayoutInflater inflater;
    private String deviceCode;
    private AbstractDeviceData deviceData;
    /**
     * Ids of the supported types. It stays unset when no model_type item matches deviceCode, and
     * getView then highlights nothing.
     */
    private String[] deviceType;
    /**
     * getView divides this by three for each cell's side, so a value of 1078 gives 359 by 359
     * cells.
     */
    private int width;
    private String TAG = SelectDeviceTypeAdapter.class.getSimpleName();

    public SelectDeviceTypeAdapter(Context mContext, List<String> arrayDeviceType) {
        this.mContext = mContext;
        this.arrayDeviceType = arrayDeviceType;
        inflater = LayoutInflater.from(this.mContext);
        width = UiUtility.getWidth(mContext) - 2;
        // This must be read before getAllType runs, because getAllType compares against it.
        deviceCode = DataUtils.getKeyStrValue(mContext, DataUtils.DEVICE_CODE);

        getAllType();
    }

    @Override
    public int getCount() {
        return arrayDeviceType.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayDeviceType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_device_type, null);
        }
        // Layout params are set on every bind, recycled views included, so each cell is a square
        // of width/3.
        convertView.setLayoutParams(new AbsListView.LayoutParams(width / 3,width/3));

        TextView tvDeviceTypeId = (TextView) convertView.findViewById(R.id.tv_device_type_id);
        TextView tvDeviceTypeName = (TextView) convertView.findViewById(R.id.tv_device_type_name);
        ImageView labelbtn = (ImageView)convertView.findViewById(R.id.btn_label);
        labelbtn.setVisibility(View.VISIBLE);

        String[] tempType = arrayDeviceType.get(position).split(",");
        // The id caption is shown only on the first row and only when its id is "1"; every other
        // row hides it.
        if(position ==0 && "1".equals(tempType[0])){
            tvDeviceTypeId.setText("(换台、看电视)");
        }else{
            tvDeviceTypeId.setVisibility(View.GONE);
        }
        // The raw id is kept as the view's tag so it can be read back from the view.
        tvDeviceTypeId.setTag(tempType[0]);
        try {
            Class rString = R.string.class;
            Class rDrawable = R.drawable.class;
            // For an entry "1,name" these lookups are R.drawable.d_name and R.string.name, and the
            // field values are the resource ids.
            Field drawableField = rDrawable.getField("d_"+tempType[1]);
            Field strField = rString.getField(tempType[1]);
            tvDeviceTypeName.setText(mContext.getResources().getString(strField.getInt(null)));
            labelbtn.setBackgroundResource(drawableField.getInt(null));
        } catch (Exception e) {
            Log.i(TAG," error:"+e.getMessage());
        }

        // The dimmed state is reset on every bind because a recycled view may still carry another
        // row's highlighting.
        tvDeviceTypeName.setTextColor(mContext.getResources().getColor(R.color.color_half_white));
        Drawable drawable = labelbtn.getBackground();
        // The tag records whether the type is supported: false here, and true once a match is
        // found below.
        tvDeviceTypeName.setTag(false);
        Log.e(TAG," drawable:"+drawable);
        // An alpha of 126 out of 255 draws the icon at about half opacity.
        drawable.setAlpha(126);
        if(!Utility.isEmpty(deviceType)){
            for(int i=0;i<deviceType.length;i++){
                // Ids are matched by exact string equality, and the first match ends the search.
                if(deviceType[i].equals(tempType[0])) {
                    tvDeviceTypeName.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvDeviceTypeName.setTag(true);
                    drawable.setAlpha(255);
                    break;
                }
            }
        }

        return convertView;
    }

    /**
     * Fills deviceType either from the model_type string array or, when deviceCode is "5", from
     * UEIDeviceData.
     */
    private void getAllType(){
        if(!deviceCode.equals("5")){
            String[] modelTypes = mContext.getResources().getStringArray(R.array.model_type);
            for(int i=0;i<modelTypes.length;i++){
                // Each model_type item has the form "code:ids". For example, "3:1,2,4" sets
                // deviceType to {"1","2","4"} when deviceCode is "3".
                String[] type = modelTypes[i].split(":");
                if(type[0].equals(deviceCode)){
                    deviceType = type[1].split(",");
                    // The first item whose code matches wins, and later items are not read.
                    return;
                }
            }
        }else{
            deviceData = new UEIDeviceData(mContext);
            deviceType= deviceData.getDeviceIndex();
        }
    }
}
