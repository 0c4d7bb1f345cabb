/*
 * Declares Table, a class with no fields or methods, so its instances carry no state.
 */
package de.lansano.ice.model;

public class Table {
}
