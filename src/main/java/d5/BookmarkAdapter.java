package d5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eiij.spelling.namespace.gr.R;

import model.WordEntry;

import java.util.ArrayList;

/**
 * Rows of the bookmark list in BladwijzersFragment: the word and, when it has one, its alternative
 * spelling. The list given to the constructor is also kept in items, where the fragment looks up
 * the tapped word.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BladwijzerViewHolder> {

    public static ArrayList<WordEntry> items = new ArrayList<WordEntry>();

    private final LayoutInflater inflater;

    public BookmarkAdapter(Context context, ArrayList<WordEntry> words) {
        this.inflater = LayoutInflater.from(context);
        items = words;
    }

    @NonNull
    @Override
    public BladwijzerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.woord_rij, parent, false);
        return new BladwijzerViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull BladwijzerViewHolder holder, int position) {
        WordEntry entry = items.get(position);
        holder.word.setText(entry.word);
        if (entry.hasAltWord && entry.altWord != null && entry.altWord.length() > 0) {
            holder.altWord.setText(entry.altWord);
            holder.altWord.setVisibility(View.VISIBLE);
        } else {
            holder.altWord.setText("");
            holder.altWord.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BladwijzerViewHolder extends RecyclerView.ViewHolder {
        final TextView word;
        final TextView altWord;

        BladwijzerViewHolder(View row) {
            super(row);
            word = row.findViewById(R.id.tvwWoord);
            altWord = row.findViewById(R.id.tvwAltWoord);
        }
    }
}
