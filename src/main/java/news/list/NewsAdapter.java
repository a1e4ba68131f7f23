/*
 * Shows a RecyclerView list that mixes NewsItem rows with header entries, each header displaying
 * its element's toString. Tapping a row opens WebActivity with that row's title and URL. The star
 * icon passes the row's position, id and favourite state to the ItemClickListener. The menu view
 * stores the row id in selectedId and opens a context menu with a delete entry. While binding, a
 * row whose image names no drawable causes the news rows with that image to be deleted through the
 * content resolver.
 */
package news.list;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.newsusa.R;
import com.sybelix.activities.WebActivity;
import com.sybelix.database.NewsContract;

import java.util.List;

import model.NewsItem;

public class NewsAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ItemClickListener listener;
    private List items;
    /**
     * The id of the item whose menu was opened last, set from onMenuClick. It stays 0 until a
     * menu has been opened.
     */
    private int selectedId;

    public NewsAdapter(Context context, ItemClickListener listener, List items){
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    public int getSelectedId() {
        return selectedId;
    }

    private void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setItems(List items) {
        this.items = items;

        notifyDataSetChanged();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        private final ImageView favoriteIcon;
        private final ImageView logoView;
        private final TextView titleView;
        private final TextView menuView;

        /**
         * The whole row opens the web page, and the star and menu get their click listeners on
         * each bind. The menu view gets the context-menu listener here, so onMenuClick can open
         * the menu with a long click.
         */
        ItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            favoriteIcon = itemView.findViewById(R.id.favoriteIcon);
            logoView = itemView.findViewById(R.id.logoView);
            titleView = itemView.findViewById(R.id.titleView);
            menuView = itemView.findViewById(R.id.menu);
            menuView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {


            // The position is read at click time; a detached holder reports -1, which getTitle and
            // getUrl turn into their fallbacks.
            Intent webIntent = new Intent(context, WebActivity.class);
            webIntent.putExtra("title_string", getTitle(getAdapterPosition()));
            webIntent.putExtra("url", getUrl(getAdapterPosition()));

            context.startActivity(webIntent);

        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Adds one entry with item id 1 in group 0. The selection handler must check that id
            // and can read getSelectedId for the row.
            menu.add(0, 1, 0, R.string.action_delete);
        }
    }


    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        HeaderViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.headerText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new HeaderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_header,
                    parent,
                    false
                )
            );
        }

        return new ItemViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_design,
                parent,
                false
            )

        );

    }

    @Override
    public int getItemViewType(int position) {
        // The element's class, not its index, picks the layout: a NewsItem gives 0, anything else
        // gives 1, which onCreateViewHolder inflates as a header.
        return items.get(position) instanceof NewsItem ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 0) {

            ItemViewHolder holder_item = (ItemViewHolder) holder;

            // Elevation in pixels grows with position, e.g. position 4 gets 20, so later rows sit
            // higher than earlier ones.
            holder_item.itemView.setElevation(position * 5);

            final NewsItem item = (NewsItem) items.get(position);

            // Any positive favorite value counts as a favourite and shows the filled star; 0 shows
            // the outline.
            boolean isFavorite = item.getFavorite() > 0;
            
            holder_item.favoriteIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    isFavorite ? R.drawable.round_star_24 : R.drawable.round_star_border_24
                )
            );

            final int id = item.getId();

            // The lambda keeps position, id and the favourite state from this bind and hands those
            // three to the listener.
            holder_item.favoriteIcon.setOnClickListener(
                view -> notifyItemClick(position, id, isFavorite, view)
            );

            // A named image replaces the title with a logo; items without one show their name via
            // getTitle.
            if( item.getImage() != null ){

                holder_item.logoView.setImageDrawable(loadIcon(item.getImage(), context));

                holder_item.logoView.setVisibility(View.VISIBLE);
                holder_item.titleView.setVisibility(View.GONE);

            } else
            {
                holder_item.logoView.setVisibility(View.GONE);
                holder_item.titleView.setVisibility(View.VISIBLE);
                holder_item.titleView.setText(getTitle(position));
            }


            // Stores this row's id before the menu opens, so the menu's selection handler can read
            // it through getSelectedId.
            holder_item.menuView.setOnClickListener(
                v -> onMenuClick(id, holder_item, v)
            );

        } else if (holder.getItemViewType() == 1) {
            ((HeaderViewHolder) holder).textView.setText(items.get(position).toString());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void notifyItemClick(int position, int id, boolean isFavorite, View view){
        if (listener != null) {
            listener.onItemClick(position, id, isFavorite);
        }
    }

    /**
     * The id is set first because performLongClick opens the context menu registered on menuView.
     */
    private void onMenuClick(int id, ItemViewHolder holder, View view){
        setSelectedId(id);
        holder.menuView.performLongClick();
    }

    /**
     * Looks the name up as a drawable in the app's package; getIdentifier returns 0 for an unknown
     * name, getDrawable then throws, and control moves to the catch block. There every news row
     * whose image equals that name is deleted and the news URI is notified, because
     * Provider.delete sends no notification itself. The method then returns null.
     */
    private static Drawable loadIcon(String imageIcon, Context context){

        try{
            int resourceId = context.getResources().getIdentifier(
                imageIcon,
                "drawable",
                "com.newsusa"
            );

            return ContextCompat.getDrawable(context, resourceId);

        }catch (Exception error){

            // The icon is missing, so the entry that refers to it is removed
            ContentResolver contentResolver = context.getContentResolver();

            contentResolver.delete(
                NewsContract.NewsTable.newsUri,
                "news.image = ?",
                new String[]{imageIcon}
            );

            context.getContentResolver().notifyChange(NewsContract.NewsTable.newsUri, null);

            return null;
        }

    }

    /**
     * Yields an empty string for a null item or an empty name. It does the same when the position
     * is out of range, e.g. -1, or holds a header that fails the cast.
     */
    private String getTitle(int position){

        try{

            final NewsItem item = (NewsItem) items.get(position);

            if ( item != null && !TextUtils.isEmpty(item.getName()) ) {
                return item.getName();
            } else {
                return "";
            }

        } catch (Exception error){
            return "";
        }

    }

    /**
     * An item without a URL gets one fixed fallback address and any failure gets another, so
     * WebActivity receives a non-empty URL in each case.
     */
    private String getUrl(int position){

        try{

            final NewsItem item = (NewsItem) items.get(position);

            if ( item != null && !TextUtils.isEmpty(item.getUrl())) {
                return item.getUrl();
            } else {
                return "https://google.com";
            }

        } catch (Exception error){
            return "https://news.google.com/";
        }

    }

    /**
     * Told of star taps with the favourite state shown at bind time, so the receiver decides how
     * to toggle it.
     */
    public interface ItemClickListener {
        void onItemClick(int position, int id, boolean isFavorite);
    }

}
