/*
 * Shows debug entries (GDDebugParent) in an expandable list where every group has exactly one
 * child row. The group row shows the method, the instructions, a background chosen by expansion
 * state and a status icon. The child row parses the group's JSON string of GDDebugChild entries
 * and fills up to five fixed text rows with params and a formatted time. Both view methods inflate
 * a layout looked up by name through ResLoader the first time and reuse the holder kept in the
 * view's tag after that. The JSON string is parsed again on every bind, with no cache.
 */
package com.gd.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDTimeUtil;
import com.gd.sdk.dto.GDDebugChild;
import com.gd.sdk.dto.GDDebugParent;
import com.gd.utils.ResLoader;
import com.gd.view.GDFixLinearLayout;

import java.util.List;

public class GDDebugExpandableAdapter extends BaseExpandableListAdapter {

    private Activity mActivity;
    /**
     * Held by reference, not copied, so the group count and contents follow later changes made to
     * this list by the caller.
     */
    private List<GDDebugParent> list;

    public GDDebugExpandableAdapter(Activity mActivity, List<GDDebugParent> list) {
        this.mActivity = mActivity;
        this.list = list;
    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child row even when it has no data; that row shows either the parsed
        // entries or a fixed "not connected" message.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child object is exposed; getChildView reads its data through getGroup and the group's
        // JSON string instead.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With a single child per group this is always 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        // The first bind inflates the layout and stores a new holder in the tag; recycled views
        // reuse that holder.
        if(convertView == null){
            convertView = View.inflate(mActivity, getLayout("gd_debug_expandable_group"),null);
            groupHolder = new GroupHolder(convertView,mActivity);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder) convertView.getTag();
        }
        String name = null;
        // The background is set on every bind, expanded or not, so a recycled view never keeps the
        // previous group's background.
        if(isExpanded){
            name =  "gd_order_detail_group_expanded_bg";
        }else{
            name =  "gd_cs_online_input_bg";
        }
        groupHolder.gd_content.setBackgroundResource(getDrawableId(name));
        GDDebugParent debug = list.get(groupPosition);
        groupHolder.gd_method.setText(debug.getMethod());
        groupHolder.gd_instructions.setText(debug.getInstructions());
        String fileName = null;
        // A group counts as connected only when the stored children JSON parses to at least one
        // entry; a null or empty string shows the warn or danger icon by the require flag.
        if(debug.getDebugChildren() != null && debug.getDebugChildren().equals("") == false &&JSON.parseArray(debug.getDebugChildren(),GDDebugChild.class).size() > 0){
            fileName = "gd_point_safe";
        }else if(debug.isRequire()){
            fileName = "gd_pointer_danger";
        }else{
            fileName = "gd_pointer_warn";
        }
        groupHolder.gd_status.setImageResource(getDrawableId(fileName));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if(convertView == null){
            convertView = View.inflate(mActivity,getLayout("gd_debug_expandable_child"),null);
            childHolder = new ChildHolder(convertView,mActivity);
            convertView.setTag(childHolder);
        }else{
            childHolder = (ChildHolder) convertView.getTag();
        }
        GDDebugParent debug = (GDDebugParent) getGroup(groupPosition);
        if(debug.getDebugChildren() != null && debug.getDebugChildren().equals("") == false){
            List<GDDebugChild> list = JSON.parseArray(debug.getDebugChildren(), GDDebugChild.class);
            // All five rows are hidden first so a recycled view that showed more entries for
            // another group keeps no stale rows.
            childHolder.gd_child0.setVisibility(View.GONE);
            childHolder.gd_child1.setVisibility(View.GONE);
            childHolder.gd_child2.setVisibility(View.GONE);
            childHolder.gd_child3.setVisibility(View.GONE);
            childHolder.gd_child4.setVisibility(View.GONE);
            // Only indices 0 to 4 map to a row; from the sixth entry on gd_child stays null and
            // the check below skips it, so 7 entries fill rows 0 to 4 and drop entries 5 and 6.
            for(int i = 0;i < list.size();i++){
                TextView gd_child = null;
                if(i == 0){
                    gd_child = childHolder.gd_child0;
                }
                if(i == 1){
                    gd_child = childHolder.gd_child1;
                }
                if(i == 2){
                    gd_child = childHolder.gd_child2;
                }
                if(i == 3){
                    gd_child = childHolder.gd_child3;
                }
                if(i == 4){
                    gd_child = childHolder.gd_child4;
                }
                GDDebugChild child = list.get(i);
                String params = "无";
                // Params falls back to the placeholder when null, empty, or the literal text
                // "null".
                if(child.getParams() != null && child.getParams().equals("null") == false && child.getParams().equals("") == false){
                    params = child.getParams();
                }
                if(gd_child != null){
                    gd_child.setVisibility(View.VISIBLE);
                    // The row text reads "<gd_params>:<params>   <gd_time>:<time>", with the time
                    // formatted as MM/dd HH:mm:ss.
                    StringBuffer content = new StringBuffer(getString("gd_params"));
                    content.append(":")
                            .append(params)
                            .append("   ")
                            .append(getString("gd_time"))
                            .append(":")
                            .append(GDTimeUtil.formatTime(child.getTime(),"MM/dd HH:mm:ss"));
                    gd_child.setText(content.toString());
                }
            }
        }else{
            // With no stored entries only row 0 shows, carrying a message picked by the require
            // flag; the other rows are hidden for the same recycling reason.
            childHolder.gd_child0.setVisibility(View.VISIBLE);
            childHolder.gd_child1.setVisibility(View.GONE);
            childHolder.gd_child2.setVisibility(View.GONE);
            childHolder.gd_child3.setVisibility(View.GONE);
            childHolder.gd_child4.setVisibility(View.GONE);
            if(debug.isRequire()){
                childHolder.gd_child0.setText("必接接口未接入！！");
            }else{
                childHolder.gd_child0.setText("非必接接口未接入");
            }
        }

        return convertView;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only, so the list does not treat them as selectable.
        return false;
    }

    /**************获取资源与布局ID*****************/

    private String getString(String name) {
        return ResLoader.getString(mActivity,name);
    }

    /**
     * Layouts, strings and drawables are resolved by resource name at run time through ResLoader,
     * using the activity as context.
     */
    private int getLayout(String name) {
        return ResLoader.getLayout(mActivity,name);
    }

    private int getDrawableId(String name) {
        return ResLoader.getDrawableId(mActivity,name);
    }

    /**
     * Kept in the group row's tag so a recycled row reuses its view references.
     */
    class GroupHolder extends GDViewHolder{

        GDFixLinearLayout gd_content;
        TextView gd_method;
        TextView gd_instructions;
        ImageView gd_status;

        public GroupHolder(View convertView, Context context) {
            super(convertView, context);
        }
    }

    /**
     * One text view for each of the five entry slots; their count sets the five-entry limit in
     * getChildView.
     */
    class ChildHolder extends GDViewHolder{

        TextView gd_child0;
        TextView gd_child1;
        TextView gd_child2;
        TextView gd_child3;
        TextView gd_child4;

        public ChildHolder(View convertView, Context context) {
            super(convertView, context);
        }
    }
}
