/*
 * Feeds a RecyclerView from a list of Receita. setRecipes swaps the whole list and forces a full
 * rebind, and getItemCount and onBindViewHolder read that same list by position. Each row is the
 * platform's two-line item: the first text holds the title and the second the formatted calories.
 */
package br.vellerex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.vellerex.culinaria.R;
import br.vellerex.model.Receita;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of recipes: the title and its calories.
 */
public class ListaAdapter extends RecyclerView.Adapter<ListaAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until setRecipes is called.
     */
    private List<Receita> mRecipes = new ArrayList<>();

    public ListaAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list as given, not a copy, so later edits to it show only after another
     * notify.
     */
    public void setRecipes(List<Receita> recipes) {
        mRecipes = recipes;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Receita receita = mRecipes.get(position);
        holder.titulo.setText(receita.getTitulo());
        // The calorie count is the format argument of the template_caloria string.
        holder.caloria.setText(mContext.getString(R.string.template_caloria, receita.getCaloria()));
    }

    @Override
    public int getItemCount() {
        return mRecipes.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView titulo;
        final TextView caloria;

        ViewHolder(View itemView) {
            super(itemView);
            titulo = (TextView) itemView.findViewById(android.R.id.text1);
            caloria = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
