/*
 * Turns the manage screen's item list into views: section headers become plain text rows, and
 * playlist items become rows with a title and one button. The button deletes current playlists and
 * restores bin playlists, and the playlist key is stored as its tag for the listeners to read.
 */
package com.valletra.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valletra.R;

import java.util.List;

/**
 * Adapter class for the data in the main list of the Manage activity.
 */
class PlaylistAdapter extends ArrayAdapter {
	final ManagePlaylistsActivity activity;
    /**
     * This is the same list the activity refills in populateList, so notifyDataSetChanged after a
     * refill shows the new contents.
     */
    private List items;
    private LayoutInflater inflater;

    public PlaylistAdapter(ManagePlaylistsActivity activity, Context context, List items) {
        super(context, 0, items);
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For any non-null item a fresh layout is inflated, so a recycled view of the other kind
        // (header or row) is never shown.
        View view = convertView;
        ListItem i = (ListItem) items.get(position);

        if (i != null) {
            if (i.isSection()) {
                SectionItem si = (SectionItem)i;
                view = inflater.inflate(R.layout.manage_playlists_section, parent, false);
                // Headers get no click or long-click handling, so they act as plain labels.
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                view.setLongClickable(false);
                final TextView sectionView = (TextView) view.findViewById(R.id.textView1);
                sectionView.setText(si.getTitle());
            } else {
                PlaylistItem pi = (PlaylistItem)i;
                view = inflater.inflate(R.layout.manage_playlists_row, parent, false);
                ImageButton button = (ImageButton) view.findViewById(R.id.addButton);
                button.setTag(pi.getName());
                if (pi.isInRecycleBin()) {
                	button.setImageResource(R.drawable.icon_insertion);
                	button.setOnClickListener(new RestoreClickListener(this));
                } else {
                	button.setImageResource(R.drawable.icon_delete);
                    button.setOnClickListener(new DeleteClickListener(this));
                }
                final TextView itemView = (TextView) view.findViewById(R.id.textView1);
                itemView.setText(pi.getTitle());
            }
        }
        return view;
    }
}
