package ui;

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
 * Rows of the analysed text in TekstFragment: each ei/ij word found and its other spelling. The
 * list given to the constructor is also kept in words, where the fragment looks up the tapped
 * word.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {

    public static ArrayList<WordEntry> words = new ArrayList<WordEntry>();

    private final LayoutInflater inflater;

    public WordAdapter(Context context, ArrayList<WordEntry> entries) {
        this.inflater = LayoutInflater.from(context);
        words = entries;
    }

    /**
     * The other spelling is shown when it is a known word: EiIjSpelling then gives it a
     * description (altDescription), a word from the table marks it with hasAltWord.
     */
    private static String alternativeOf(WordEntry entry) {
        boolean known = entry.hasAltWord
                || (entry.altDescription != null && entry.altDescription.length() > 0);
        if (known && entry.altWord != null) {
            return entry.altWord;
        }
        return "";
    }

    @NonNull
    @Override
    public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.woord_rij, parent, false);
        return new WordViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
        WordEntry entry = words.get(position);
        holder.word.setText(entry.word);
        String alternative = alternativeOf(entry);
        holder.altWord.setText(alternative);
        holder.altWord.setVisibility(alternative.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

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
