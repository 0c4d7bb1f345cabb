/*
 * Holds one game's data: the teams, the venue, its kind, a total score, five per-segment home/away
 * score pairs and three integer flags. The constructor takes one datetime string and splits it
 * into localized date and time text through Utils.getLocalizedDateOrTime, so the raw value is not
 * kept. Every other argument is stored as given. After that the object is a mutable bean whose
 * getters and setters read and write the fields directly, and testAusgabe renders a short
 * identifying line.
 */
package de.lansano.ice.model;

import de.lansano.ice.controller.Utils;

public class Match {

    private int id;
    private String turnier_id;
    private String art;
    private String unterart;
    private String datum_lokal;//Java-Code: utils.getLocalizedDateOrTime(wert,1 für zeit oder 3 für datum)
    /**
     * Unlike the other fields, this pair never holds constructor input directly; both come from
     * formatting the single datetime argument.
     */
    private String zeit_lokal;
    private String ort;
    private String heim;
    private String auswaerts;
    /**
     * The total per side is stored separately from the five segment pairs below, so a caller that
     * changes one must keep the other consistent itself.
     */
    private int tore_heim;
    private int tore_auswaerts;
    /**
     * Scores for segments one to five, each a home and away pair, set only by the constructor or
     * by their own setters.
     */
    private int tore1_heim;
    private int tore1_auswaerts;
    private int tore2_heim;
    private int tore2_auswaerts;
    private int tore3_heim;
    private int tore3_auswaerts;
    private int tore4_heim;
    private int tore4_auswaerts;
    private int tore5_heim;
    private int tore5_auswaerts;
    /**
     * Three flags kept as int rather than boolean; their allowed values are decided by whoever
     * builds the Match.
     */
    private int flag_overtime;
    private int flag_penalty;
    private int flag_spielausgang;


    /**
     * After auswaerts the ints run total score first, then segments one to five as home/away
     * pairs, then the three flags. Swapping two adjacent ints still compiles, so argument order
     * must match exactly.
     */
    public Match(int id, String turnier_id, String art, String unterart, String datetime, String ort, String heim, String auswaerts, int tore_heim, int tore_auswaerts, int tore1_heim, int tore1_auswaerts, int tore2_heim, int tore2_auswaerts, int tore3_heim, int tore3_auswaerts, int tore4_heim, int tore4_auswaerts, int tore5_heim, int tore5_auswaerts, int flag_overtime, int flag_penalty, int flag_spielausgang) {
        this.id = id;
        this.turnier_id = turnier_id;
        this.art = art;
        this.unterart = unterart;
        // Both calls format the same datetime input; any exception thrown by Utils propagates out
        // of the constructor, since nothing here catches it.
        this.datum_lokal = Utils.getLocalizedDateOrTime(datetime,3);
        this.zeit_lokal = Utils.getLocalizedDateOrTime(datetime,1);
        this.ort = ort;
        this.heim = heim;
        this.auswaerts = auswaerts;
        this.tore_heim = tore_heim;
        this.tore_auswaerts = tore_auswaerts;
        this.tore1_heim = tore1_heim;
        this.tore1_auswaerts = tore1_auswaerts;
        this.tore2_heim = tore2_heim;
        this.tore2_auswaerts = tore2_auswaerts;
        this.tore3_heim = tore3_heim;
        this.tore3_auswaerts = tore3_auswaerts;
        this.tore4_heim = tore4_heim;
        this.tore4_auswaerts = tore4_auswaerts;
        this.tore5_heim = tore5_heim;
        this.tore5_auswaerts = tore5_auswaerts;
        this.flag_overtime = flag_overtime;
        this.flag_penalty = flag_penalty;
        this.flag_spielausgang = flag_spielausgang;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTurnier_id() {
        return turnier_id;
    }

    public void setTurnier_id(String turnier_id) {
        this.turnier_id = turnier_id;
    }

    public String getArt() {
        return art;
    }

    public void setArt(String art) {
        this.art = art;
    }

    public String getUnterart() {
        return unterart;
    }

    public void setUnterart(String unterart) {
        this.unterart = unterart;
    }

    public String getDatum_lokal() {
        return datum_lokal;
    }

    /**
     * This replaces only the formatted text: date and time are independent fields, and no raw
     * datetime remains to re-derive either from.
     */
    public void setDatum_lokal(String datum_lokal) {
        this.datum_lokal = datum_lokal;
    }

    public String getZeit_lokal() {
        return zeit_lokal;
    }

    public void setZeit_lokal(String zeit_lokal) {
        this.zeit_lokal = zeit_lokal;
    }

    public String getOrt() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public String getHeim() {
        return heim;
    }

    public void setHeim(String heim) {
        this.heim = heim;
    }

    public String getAuswaerts() {
        return auswaerts;
    }

    public void setAuswaerts(String auswaerts) {
        this.auswaerts = auswaerts;
    }

    public int getTore_heim() {
        return tore_heim;
    }

    /**
     * Changing the total leaves the segment fields untouched, and the segment setters likewise
     * leave the total alone.
     */
    public void setTore_heim(int tore_heim) {
        this.tore_heim = tore_heim;
    }

    public int getTore_auswaerts() {
        return tore_auswaerts;
    }

    public void setTore_auswaerts(int tore_auswaerts) {
        this.tore_auswaerts = tore_auswaerts;
    }

    public int getTore1_heim() {
        return tore1_heim;
    }

    public void setTore1_heim(int tore1_heim) {
        this.tore1_heim = tore1_heim;
    }

    public int getTore1_auswaerts() {
        return tore1_auswaerts;
    }

    public void setTore1_auswaerts(int tore1_auswaerts) {
        this.tore1_auswaerts = tore1_auswaerts;
    }

    public int getTore2_heim() {
        return tore2_heim;
    }

    public void setTore2_heim(int tore2_heim) {
        this.tore2_heim = tore2_heim;
    }

    public int getTore2_auswaerts() {
        return tore2_auswaerts;
    }

    public void setTore2_auswaerts(int tore2_auswaerts) {
        this.tore2_auswaerts = tore2_auswaerts;
    }

    public int getTore3_heim() {
        return tore3_heim;
    }

    public void setTore3_heim(int tore3_heim) {
        this.tore3_heim = tore3_heim;
    }

    public int getTore3_auswaerts() {
        return tore3_auswaerts;
    }

    public void setTore3_auswaerts(int tore3_auswaerts) {
        this.tore3_auswaerts = tore3_auswaerts;
    }

    public int getTore4_heim() {
        return tore4_heim;
    }

    public void setTore4_heim(int tore4_heim) {
        this.tore4_heim = tore4_heim;
    }

    public int getTore4_auswaerts() {
        return tore4_auswaerts;
    }

    public void setTore4_auswaerts(int tore4_auswaerts) {
        this.tore4_auswaerts = tore4_auswaerts;
    }

    public int getTore5_heim() {
        return tore5_heim;
    }

    public void setTore5_heim(int tore5_heim) {
        this.tore5_heim = tore5_heim;
    }

    public int getTore5_auswaerts() {
        return tore5_auswaerts;
    }

    public void setTore5_auswaerts(int tore5_auswaerts) {
        this.tore5_auswaerts = tore5_auswaerts;
    }

    public int getFlag_overtime() {
        return flag_overtime;
    }

    public void setFlag_overtime(int flag_overtime) {
        this.flag_overtime = flag_overtime;
    }

    public int getFlag_penalty() {
        return flag_penalty;
    }

    public void setFlag_penalty(int flag_penalty) {
        this.flag_penalty = flag_penalty;
    }

    public int getFlag_spielausgang() {
        return flag_spielausgang;
    }

    public void setFlag_spielausgang(int flag_spielausgang) {
        this.flag_spielausgang = flag_spielausgang;
    }

    /**
     * Debug text with the id and both team names only. For example, id 7 with teams A and B gives
     * "id: 7 heim: A ausw: B", and a null team prints as null through string concatenation.
     */
    public String testAusgabe(){
        return "id: "+this.id+" heim: "+this.heim+" ausw: "+this.auswaerts;
    }
}
