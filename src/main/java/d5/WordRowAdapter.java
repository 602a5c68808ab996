/*
 * Binds WordEntry rows into the woord_rij layout and leaves the choice of list to subclasses
 * through list(). getItemCount and onBindViewHolder both call list() each time, so the rows always
 * reflect whatever list it returns at that moment. Telling the RecyclerView about a change is left
 * to the caller.
 */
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
 * One row per word: the word and, when it has one, its alternative spelling. Each list keeps its
 * words in a static list of its own, where its fragment looks up the tapped word.
 */
public abstract class WordRowAdapter extends RecyclerView.Adapter<WordRowAdapter.WordViewHolder> {

    private final LayoutInflater inflater;

    protected WordRowAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract ArrayList<WordEntry> list();

    @NonNull
    @Override
    public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View row = inflater.inflate(R.layout.woord_rij, parent, false);
        return new WordViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
        WordEntry entry = list().get(position);
        holder.word.setText(entry.word);
        // Both branches set the text and the visibility because holders are recycled. Otherwise a
        // row without an alternative could keep the alternative of an earlier word.
        if (entry.hasAltWord) {
            holder.altWord.setText(entry.altWord);
            holder.altWord.setVisibility(View.VISIBLE);
        } else {
            holder.altWord.setText("");
            // GONE rather than INVISIBLE, so the missing alternative takes no space in the row.
            holder.altWord.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list().size();
    }

    /**
     * Looks up the two TextViews once per row instead of on every bind.
     */
    static class WordViewHolder extends RecyclerView.ViewHolder {
        final TextView word;
        final TextView altWord;

        WordViewHolder(View row) {
            super(row);
            word = row.findViewById(R.id.tvwWoord);
            altWord = row.findViewById(R.id.tvwAltWoord);
        }
    }
}
