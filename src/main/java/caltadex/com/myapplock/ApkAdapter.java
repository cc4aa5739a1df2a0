/*
 * Backs a list of installed packages in which each row shows the package's label and icon, read
 * through the PackageManager, and a checkbox bound to the flag at the same index of appLock.
 * Ticking the box stores a lock for the package through DBHelper, and clearing it removes that
 * lock. The flag is updated as well, so rows that are drawn again agree with the database.
 */
package caltadex.com.myapplock;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ApkAdapter extends BaseAdapter {
    Context context;
    List<PackageInfo> packageList;
    /**
     * One flag per entry of packageList, kept at the same index; a shorter list makes getView
     * throw for the later positions.
     */
    List<Boolean> appLock;
    PackageManager packageManager;
    DBHelper db;
    public ApkAdapter(Context context, List<PackageInfo> packageList, List<Boolean> appLock, PackageManager packageManager) {
        this.context = context;
        this.packageList = packageList;
        this.appLock = appLock;
        this.packageManager = packageManager;
        db = new DBHelper(context);
    }
    @Override
    public int getCount() {
        return packageList.size();
    }
    @Override
    public Object getItem(int position) {
        return packageList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.apk_list_item, parent, false);
        }
        final PackageInfo packageInfo = packageList.get(position);
        final String appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        ((TextView) convertView.findViewById(R.id.tvAppName)).setText(appName);
        ((ImageView) convertView.findViewById(R.id.ivAppIcon)).setImageDrawable(packageManager.getApplicationIcon(packageInfo.applicationInfo));
        CheckBox chkLock = (CheckBox) convertView.findViewById(R.id.chkLock);
        // A recycled row still carries the listener of the package it showed before, so that
        // listener is removed first; otherwise setChecked would fire it and lock or unlock that
        // earlier package.
        chkLock.setOnCheckedChangeListener(null);
        chkLock.setChecked(appLock.get(position));
        chkLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    db.InsertApplicationLock(appName, packageInfo.packageName);
                } else {
                    db.RemoveApplicationLock(packageInfo.packageName);
                }
                // Keeps the in-memory flag in step, so a row drawn again for this position shows
                // the new state.
                appLock.set(position, isChecked);
            }
        });
        return convertView;
    }
}
