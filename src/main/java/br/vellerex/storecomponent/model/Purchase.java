package br.vellerex.storecomponent.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * A purchase in the store; only its table is made here.
 */
@Table(name = "Purchases")
public class Purchase extends Model {
}
