/*
 * Opens the recipe database and keeps its contents in step with the bundled raw resource and the
 * device language. Creation runs the create scripts, then parses R.raw.receitas with
 * ParseXmlReceita and upserts each recipe by idreceita and each segment by id. A version change
 * drops both tables before recreating them. onOpen reruns the same creation step when the language
 * stored in the settings preferences differs from the current default locale. Tables use if not
 * exists and rows are updated in place, so a reload on open keeps installed packages and the
 * favorito flag, which the upsert never writes.
 */
package br.vellerex.repositorio;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.vellerex.culinaria.Constants;
import br.vellerex.culinaria.R;
import br.vellerex.model.Categoria;
import br.vellerex.model.Conteudo;
import br.vellerex.model.Receita;
import br.vellerex.parse.ParseXmlReceita;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

class SQLiteHelper extends SQLiteOpenHelper {
	
	/**
	 * Serves both as the log tag and as the recipe table name in the insert and update calls of
	 * onCreate.
	 */
	private final static String CATEGORIA = "receita";
	/**
	 * SharedPreferences file that holds the last language onOpen has seen.
	 */
	private final static String SHARED_SETTINGS = "settings"; 

    private static final String[] SCRIPT_DATABASE_DELETE ={
            "DROP TABLE IF EXISTS receita",
            "DROP TABLE IF EXISTS segmento"
    };

    // "if not exists": onCreate também é chamado em onOpen quando o idioma muda
    private static final String[] SCRIPT_DATABASE_CREATE ={
	"create table if not exists segmento (id integer primary key, nome text not null, imagem text not null, idLoja text, descricao text, path text, idioma text)",
    
    "create table if not exists receita ( id integer primary key autoincrement, " +
            "idreceita integer, " +
            "thumb text, " +
            "titulo text not null, " +
            "dificuldade text not null, " +
            "tempopreparo text not null, " +
            "rendimento text not null, " +
            "unidaderendimento text null, " +
            "ingredientes text not null, " +
            "preparo text not null, " +
            "credito text not null, " +
            "culinarista text not null," +
            "categoria text not null, " +
            "favorito text null, " +
            "rating integer, " +
            "idSegmento integer, " +
            "path text, " +
            "caloria integer);"
    };

    private Context context;
	/**
	 * Set to the parsed content each time onCreate loads the raw resource.
	 */
	private Conteudo conteudo;

	/**
	 * RepositorioReceita builds one of these per call. The context is kept for the raw resource in
	 * onCreate and the preferences in onOpen.
	 */
	SQLiteHelper(Context context, String nomeBanco,	int versaoBanco) {
		super(context, nomeBanco, null, versaoBanco);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

        Log.i(CATEGORIA, "Criando banco com sql");

		for (String sql : SCRIPT_DATABASE_CREATE) {
            Log.i(CATEGORIA, sql);
            db.execSQL(sql);
		}

        // openRawResource resolves R.raw.receitas against the current resource configuration, so
        // rerunning this after a language change can load a different variant.
        InputStream in = context.getResources().openRawResource(R.raw.receitas);

        ParseXmlReceita xmlReceita;
        try {
            xmlReceita = new ParseXmlReceita(in);
            conteudo = xmlReceita.getConteudo();

            for (Categoria segmento : conteudo.getSegmentos()) {
                ContentValues valuesSegmentos = new ContentValues();
                valuesSegmentos.put("id", segmento.getIdSegmento());
                valuesSegmentos.put("nome", segmento.getNome());
                valuesSegmentos.put("imagem", segmento.getImagem());
                valuesSegmentos.put("idLoja", segmento.getIdLoja());
                valuesSegmentos.put("descricao", segmento.getDescricao());

                // A segment's recipes are written before the segment row itself.
                for (Receita receita : segmento.getReceitas()) {
                    ContentValues valuesReceitas = new ContentValues();

                    valuesReceitas.put("thumb", receita.getThumb());
                    valuesReceitas.put("titulo", receita.getTitulo());
                    valuesReceitas.put("dificuldade", receita.getDificuldade());
                    valuesReceitas.put("tempopreparo", receita.getTempopreparo());
                    valuesReceitas.put("rendimento", receita.getRendimento());
                    valuesReceitas.put("ingredientes", receita.getIngredientes());
                    valuesReceitas.put("preparo", receita.getPreparo());
                    valuesReceitas.put("credito", receita.getCredito());
                    valuesReceitas.put("culinarista", receita.getCulinarista());
                    valuesReceitas.put("categoria", receita.getCategoria());
                    valuesReceitas.put("idreceita", receita.getIdReceita());
                    valuesReceitas.put("idSegmento", segmento.getIdSegmento());
                    valuesReceitas.put("caloria", receita.getCaloria());

                    // verifica se a receita está no banco
                    String whereClause = "idreceita = " + receita.getIdReceita();
                    // Matches on idreceita, not on the autoincrement id. A match is updated in
                    // place and keeps its id and favorito; otherwise a new row is inserted.
                    Cursor cursor = db.rawQuery("SELECT idreceita FROM receita WHERE " + whereClause, null);
                    if (cursor.getCount() > 0) {
                        //altera o registro
                        db.update(CATEGORIA, valuesReceitas, whereClause, null);
                        Log.i(Constants.TAG, "RECEITA ATUALIZADA: " + receita.getTitulo());
                    } else {
                        // insere o registro
                        db.insert(CATEGORIA, "", valuesReceitas);
                        Log.i(Constants.TAG, "RECEITA INCLUIDA: " + receita.getTitulo());
                    }
                    cursor.close();
                }

                // verifica se o segmento está no banco
                String whereClause2 = "id = " + segmento.getIdSegmento();
                // Segments match on their primary key. The update leaves path and idioma as they
                // were, since valuesSegmentos does not set them.
                Cursor cursor2 = db.rawQuery("SELECT id FROM segmento WHERE " + whereClause2, null);
                if (cursor2.getCount() > 0) {
                    //altera o registro
                    db.update("segmento", valuesSegmentos, whereClause2, null);
                    Log.i(Constants.TAG, "SEGMENTO ALTERADO: " + segmento.getNome());
                } else {
                    // insere o registro
                    db.insert("segmento", "", valuesSegmentos);
                    Log.i(Constants.TAG, "SEGMENTO INCLUIDO: " + segmento.getNome());
                }
                cursor2.close();
            }

        } catch (IOException e) {
            // A parse error is only printed. The tables keep the rows written before it, and the
            // stream is still closed below.
            e.printStackTrace();
        }

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {
		Log.w(CATEGORIA, "Atualizando da versão " + versaoAntiga + " para "	+ novaVersao	+ ". Todos os registros serão deletados.");

        for (String sql : SCRIPT_DATABASE_DELETE) {
            Log.i(CATEGORIA, sql);
            db.execSQL(sql);
        }
		
		// Recreates the now empty tables and reloads the raw resource through the same code as a
		// first creation.
		onCreate(db);
	}

	/**
	 * Verifica se o idioma do sistema mudou e, nesse caso, recarrega os dados
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		
		SharedPreferences settings = context.getSharedPreferences(SHARED_SETTINGS, Context.MODE_PRIVATE);
		
		final SharedPreferences.Editor editor = settings.edit();
		
		// ISO language code of the default locale, e.g. pt, compared with the stored value
		// ignoring case.
		String idioma = Locale.getDefault().getLanguage();
		String idiomaTxt = settings.getString("idioma", null);
		
		// When no value is stored yet, the language is only recorded and nothing is reloaded.
		if(idiomaTxt != null){
			if(!idiomaTxt.equalsIgnoreCase(idioma)){
				// The reload runs before the new language is saved, so the stored value changes
				// only after onCreate returns.
				onCreate(db);
				Log.i("idioma", "mudou idioma do banco: " + idioma);
				editor.putString("idioma", idioma);
				// commit writes synchronously, so the new language is stored before this open
				// completes.
				editor.commit();
				
			}
		}else{
			editor.putString("idioma", idioma);
			editor.commit();
		}
		
				
	}

}
