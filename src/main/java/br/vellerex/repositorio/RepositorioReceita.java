/*
 * Static data access over the local SQLite recipe database. Each method opens the database through
 * a new SQLiteHelper with the fixed name and version, runs one insert, update or query, maps
 * cursor rows onto Receita or Categoria objects, and closes the database before returning. Opening
 * goes through the helper, so any call can first trigger table creation, the version upgrade or
 * the language check in SQLiteHelper.onOpen. Recipes link to their segment through the idSegmento
 * column. Favorites are the rows whose favorito text is sim: the favorite toggles write it, and
 * the favorite list and count read it.
 */
package br.vellerex.repositorio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.vellerex.culinaria.Constants;
import br.vellerex.model.Categoria;
import br.vellerex.model.Receita;
import br.vellerex.model.Segmento;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RepositorioReceita {

    /**
     * Any change to this number makes SQLiteHelper.onUpgrade drop both tables and reload only the
     * bundled raw resource. Favorites and packages added through insereNovoPacoteReceitas are
     * lost.
     */
    private static final int VERSAO_BANCO = 22;
    /**
     * Database file name given to SQLiteOpenHelper; every method pairs it with VERSAO_BANCO, so
     * all of them reach the same file.
     */
    private static final String NOME_BANCO = "receitas";
    
    /**
     * Private, so the class is used only through its static methods.
     */
    private RepositorioReceita(){}

    /**
     * NOME_TABELA_RECEITAS and TABELA_RECEITA both hold receita and name the same table; the
     * methods below use either one.
     */
    public static final String NOME_TABELA_RECEITAS = "receita";
    public static final String NOME_TABELA_SEGMENTOS = "segmento";

    public static final String TABELA_RECEITA = "receita";
  

    /**
     * Writes one package: a row per recipe of the segment, then one segment row, all tagged with
     * the given path, and the segment row also with idioma. Recipe rows get their own id from
     * autoincrement and keep the package's recipe id in idreceita. There is no lookup for existing
     * rows here, unlike the upsert in SQLiteHelper.onCreate.
     */
    public static void insereNovoPacoteReceitas(Context ctx, Segmento segmento, String idioma, String path) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(ctx, NOME_BANCO, VERSAO_BANCO);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        ContentValues valuesSegmentos = new ContentValues();
        valuesSegmentos.put("id", segmento.getIdSegmento());
        valuesSegmentos.put("nome", segmento.getNome());
        valuesSegmentos.put("imagem", segmento.getImagem());
        valuesSegmentos.put("idLoja", segmento.getIdLoja());
        valuesSegmentos.put("path", path);
        valuesSegmentos.put("idioma", idioma);
        // Packages carry no description; an empty string is stored in its place.
        valuesSegmentos.put("descricao", "");

        // Recipes are inserted before their segment row, with no enclosing transaction, so each
        // insert is committed on its own.
        List<Receita> receitas = segmento.getReceitas();
        for (Iterator<Receita> iterator = receitas.iterator(); iterator.hasNext(); ) {
            Receita receita = iterator.next();
            ContentValues valuesReceitas = new ContentValues();

            valuesReceitas.put("thumb", receita.getThumb());
            valuesReceitas.put("titulo", receita.getTitulo());
            valuesReceitas.put("dificuldade", receita.getDificuldade());
            valuesReceitas.put("tempopreparo", receita.tempoPreparo);
            valuesReceitas.put("rendimento", receita.getRendimento());
            valuesReceitas.put("ingredientes", receita.getIngredientes());
            valuesReceitas.put("preparo", receita.getPreparo());
            valuesReceitas.put("credito", receita.getCredito());
            valuesReceitas.put("culinarista", receita.getCulinarista());
            valuesReceitas.put("categoria", receita.getCategoria());
            valuesReceitas.put("idreceita", receita.getIdReceita());
            // Links the recipe to its segment; listarReceitasPorSegmento filters on this column.
            valuesReceitas.put("idSegmento", segmento.getIdSegmento());
            valuesReceitas.put("caloria", receita.getCaloria());
            valuesReceitas.put("path", path);

            // The empty nullColumnHack only matters for an empty ContentValues, and every recipe
            // here fills the same set of keys.
            db.insert(TABELA_RECEITA, "", valuesReceitas);
            Log.i(Constants.TAG, "RECEITA INCLUIDA: " + receita.getTitulo());
        }

        db.insert(NOME_TABELA_SEGMENTOS, "", valuesSegmentos);
        Log.i(Constants.TAG, "SEGMENTO INCLUIDO: " + segmento.getNome());

        db.close();
    }

    /**
     * Returns one segment's recipes ordered by title. On a logged SQLException it returns the rows
     * read before the failure, which is an empty list if the query itself fails. dificuldade is
     * not read, and favorito comes back as stored: sim, an empty string or null.
     */
    public static List<Receita> listarReceitasPorSegmento(Context ctx, int idSegmento) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(ctx, NOME_BANCO, VERSAO_BANCO);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        List<Receita> receitas = null;
        try {
            receitas = new ArrayList<Receita>();
            // The getX indexes below follow this projection order, so adding or reordering a
            // column means renumbering every call. The int id is bound as text, so segment 7 is
            // passed as the argument "7".
            Cursor c = db.query(NOME_TABELA_RECEITAS, new String[]{"id", "titulo", "ingredientes", "preparo", "thumb", "credito", "tempopreparo", "rendimento", "favorito", "idreceita", "path","caloria"}, "idSegmento=?", new String[]{Long.toString(idSegmento)}, null, null, "titulo", null);
            if (c.moveToFirst()) {
                do {
                    Receita receita = new Receita();
                    receita.setId(c.getLong(0));
                    receita.setTitulo(c.getString(1));
                    receita.setIngredientes(c.getString(2));
                    receita.setPreparo(c.getString(3));
                    receita.setThumb(c.getString(4));
                    receita.setCredito(c.getString(5));
                    receita.setTempopreparo(c.getString(6));
                    receita.setRendimento(c.getString(7));
                    receita.setFavorito(c.getString(8));
                    receita.setIdReceita(c.getLong(9));
                    receita.setPath(c.getString(10));
                    receita.setCaloria(c.getLong(11));
                    receitas.add(receita);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException e) {
            Log.e(Constants.TAG, "Erro ao buscar as receitas: " + e.toString());
        }
        // Reached after a logged SQLException too, because the catch only logs and the list was
        // created before the query.
        db.close();
        return receitas;
    }

    /**
     * Lists every segment, bundled or installed, as Categoria objects ordered by name. Rows loaded
     * by SQLiteHelper.onCreate have null path and idioma, because that method never sets those
     * columns.
     */
    public static List<Categoria> listarSegmentos(Context ctx) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(ctx, NOME_BANCO, VERSAO_BANCO);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        List<Categoria> segmentos = null;

        try {
            segmentos = new ArrayList<Categoria>();
            Cursor c = db.query(NOME_TABELA_SEGMENTOS, new String[]{"id", "nome", "imagem", "idLoja", "descricao", "path", "idioma"}, null, null, null, null, "nome", null);

            if (c.moveToFirst()) {
                do {
                    Categoria segmento = new Categoria();
                    // These indexes follow the order of the projection above.
                    segmento.setIdSegmento(c.getInt(0));
                    segmento.setNome(c.getString(1));
                    segmento.setImagem(c.getString(2));
                    segmento.setIdLoja(c.getString(3));
                    segmento.setDescricao(c.getString(4));
                    segmento.setPath(c.getString(5));
                    segmento.setIdioma(c.getString(6));

                    segmentos.add(segmento);
                } while (c.moveToNext());
            }

            c.close();
        } catch (SQLException e) {
            Log.e(Constants.TAG, "Erro ao buscar os segmentos: " + e.toString());
        }
        db.close();
        return segmentos;
    }


    /**
     * Uses the same mapping as listarReceitasPorSegmento, but over all recipes ordered by title.
     * dificuldade is not in the projection, so every returned recipe gets the placeholder -.
     */
    public static List<Receita> listarReceitas(Context ctx) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(ctx, NOME_BANCO, VERSAO_BANCO);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        List<Receita> receitas = null;
        try {
            receitas = new ArrayList<Receita>();
            Cursor c = db.query(NOME_TABELA_RECEITAS, new String[]{"id", "titulo", "ingredientes", "preparo", "thumb", "credito", "tempopreparo", "rendimento", "favorito", "idreceita", "path","caloria"}, null, null, null, null, "titulo", null);
            if (c.moveToFirst()) {
                do {
                    Receita receita = new Receita();
                    receita.setId(c.getLong(0));
                    receita.setTitulo(c.getString(1));
                    receita.setIngredientes(c.getString(2));
                    receita.setPreparo(c.getString(3));
                    receita.setThumb(c.getString(4));
                    receita.setCredito(c.getString(5));
                    receita.setTempopreparo(c.getString(6));
                    receita.setRendimento(c.getString(7));
                    receita.setFavorito(c.getString(8));
                    receita.setIdReceita(c.getLong(9));
                    receita.setPath(c.getString(10));
                    receita.setCaloria(c.getLong(11));
                    receita.setDificuldade("-");
                    receitas.add(receita);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException e) {
            Log.e(Constants.TAG, "Erro ao buscar as receitas: " + e.toString());
        }
        db.close();
        return receitas;
    }


    /**
     * Returns the distinct categories sorted by name, with the fixed entry Todas in slot 0. For
     * categories Bolos, Doces and Massas the cursor has 3 rows and the array has 4 slots: [Todas,
     * Bolos, Doces, Massas]. The result stays null only if the query throws before the array is
     * allocated.
     */
    public static String[] listarCategorias(Context ctx) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(ctx, NOME_BANCO, VERSAO_BANCO);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        String[] array_spinner = null;
        try {
            // distinct=true collapses repeated category values, and the cursor is ordered by
            // categoria.
            Cursor c = db.query(true, TABELA_RECEITA, new String[]{"categoria"}, null, null, null, null, "categoria", null);

            // One extra slot holds the fixed first entry, which is why i starts at 1.
            array_spinner = new String[(c.getCount() + 1)];
            array_spinner[0] = "Todas";
            int i = 1;
            if (c.moveToFirst()) {
                do {
                    array_spinner[i] = c.getString(0);
                    i++;
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException e) {
            Log.e(Constants.TAG,"Erro ao buscar as receitas: " + e.toString());
        }
        db.close();
        return array_spinner;
    }

    /**
     * Substring search over title, ingredients and preparation, ordered by title. Each placeholder
     * gets the term wrapped in %, so ovo becomes %ovo% and matches a row containing ovo in any of
     * the three columns. There is no catch here, so a SQLException reaches the caller.
     */
    public static List<Receita> pesquisaReceitas(Context ctx, String pesquisa) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(ctx, NOME_BANCO, VERSAO_BANCO);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        Log.i(Constants.TAG, "TEXTO CONSULTADO: " + pesquisa);
        List<Receita> receitas = new ArrayList<Receita>();

        // The term is bound as a value, so quotes in it cannot change the statement. A % or _
        // typed by the user still acts as a LIKE wildcard, and SQLite's LIKE ignores case only for
        // ASCII letters.
        Cursor c = db.query(NOME_TABELA_RECEITAS, new String[]{"id", "titulo", "ingredientes", "preparo", "thumb", "credito", "tempopreparo", "rendimento", "favorito", "idreceita", "path", "caloria"},  "titulo like ? or ingredientes like ? or preparo like ?", new String[]{"%" + pesquisa + "%", "%" + pesquisa + "%", "%" + pesquisa + "%"}, null, null, "titulo", null);

        if (c.moveToFirst()) {
            do {
                Receita receita = new Receita();

                receita.setId(c.getLong(0));
                receita.setTitulo(c.getString(1));
                receita.setIngredientes(c.getString(2));
                receita.setPreparo(c.getString(3));
                receita.setThumb(c.getString(4));
                receita.setCredito(c.getString(5));
                receita.setTempopreparo(c.getString(6));
                receita.setRendimento(c.getString(7));
                receita.setFavorito(c.getString(8));
                receita.setIdReceita(c.getLong(9));
                receita.setPath(c.getString(10));
                receita.setCaloria(c.getLong(11));
                receitas.add(receita);
            } while (c.moveToNext());

        }
        c.close();
        db.close();
        return receitas;
    }

    /**
     * Marks the recipe as favorite by writing sim on the row whose id, the autoincrement key
     * rather than idreceita, equals receita.getId(). id is the primary key, so count is 0 or 1,
     * and the result is true only when that row exists.
     */
    public static boolean adicionaFavoritos(Context ctx, Receita receita) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(ctx, NOME_BANCO, VERSAO_BANCO);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        boolean atualizou = false;            

        ContentValues values = new ContentValues();
        values.put("favorito", "sim");

        int count = db.update(NOME_TABELA_RECEITAS, values, "id=?", new String[] {String.valueOf(receita.getId())});

        if (count > 0){
            atualizou = true;
        }

        db.close();
        return atualizou;
    }

    /**
     * Clears the mark with an empty string rather than null. Both values fail the favorito = 'sim'
     * filters, so the recipe drops out of listarReceitasFavoritas and totalFavoritos.
     */
    public static boolean retiraFavoritos(Context ctx, Receita receita) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(ctx, NOME_BANCO, VERSAO_BANCO);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        boolean atualizou = false;          

        ContentValues values = new ContentValues();
        values.put("favorito", "");

        int count = db.update(NOME_TABELA_RECEITAS, values, "id=?", new String[] {String.valueOf(receita.getId())});

        if (count > 0){
            atualizou = true;
        }

        db.close();

        return atualizou;
    }

    public static int totalFavoritos(Context ctx) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(ctx, NOME_BANCO, VERSAO_BANCO);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        // count(*) always yields exactly one row, so moveToFirst needs no check; with no favorites
        // getInt(0) returns 0.
        Cursor mCount= db.rawQuery("select count(*) from receita where favorito = 'sim'", null);
        mCount.moveToFirst();
        int total= mCount.getInt(0);
        mCount.close();

        db.close();        
        return total;

    }

    /**
     * Returns recipes whose favorito is exactly sim, ordered by title. On a logged SQLException it
     * returns the rows read before the failure.
     */
    public static List<Receita> listarReceitasFavoritas(Context ctx) {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(ctx, NOME_BANCO, VERSAO_BANCO);
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        List<Receita> receitas = null;
        try{
            receitas = new ArrayList<Receita>();
            Cursor c = db.query(NOME_TABELA_RECEITAS, new String[]{"id", "titulo", "ingredientes", "preparo", "thumb","credito","tempopreparo","rendimento", "favorito","idreceita", "path", "caloria" }, "favorito=?", new String[] {"sim"}, null, null, "titulo", null);

            if(c.moveToFirst()){
                do {
                    Receita receita = new Receita();

                    receita.setId(c.getLong(0));
                    receita.setTitulo(c.getString(1));
                    receita.setIngredientes(c.getString(2));
                    receita.setPreparo(c.getString(3));
                    receita.setThumb(c.getString(4));
                    receita.setCredito(c.getString(5));
                    receita.setTempopreparo(c.getString(6));
                    receita.setRendimento(c.getString(7));
                    receita.setFavorito(c.getString(8));
                    receita.setIdReceita(c.getLong(9));
                    receita.setPath(c.getString(10));
                    receita.setCaloria(c.getLong(11));
                    receitas.add(receita);
                } while(c.moveToNext());

            }
            c.close();
        }catch(SQLException e){
            Log.e(Constants.TAG,"Erro ao buscar as receitas: " + e.toString());
        }

        db.close();
        return receitas;
    }


}
