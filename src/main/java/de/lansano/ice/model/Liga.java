/*
 * Enumerates nine fixed league configurations. Each one bundles an active flag, a kategorie key, a
 * hintergrund name, start and end timestamps kept as plain strings, and four integer settings. All
 * values come from the constant declarations and are read only through getters, with nothing here
 * parsing or checking them.
 */
package de.lansano.ice.model;

public enum Liga {

    /**
     * Arguments follow the constructor order: aktiv, kategorie, hintergrund, start, ende,
     * anz_fragmente, anz_group, anz_teams_p_g, varianten_table. For example, OLD_0 passes 3, 2, 8
     * and 0 for the last four.
     */
    OLD_0(true,"app_name_old","ice_back_1000_1333_hell","2016-05-06 13:15:00","2016-05-22 17:45:00",3,2,8,0),
    OLD_1A(true,"app_name_old","background","2016-04-23 11:00:00","2016-04-29 18:00:00",2,1,6,0),
    OLD_1B(true,"app_name_old","","2016-04-17 11:00:00","2016-04-23 18:00:00",2,1,6,0),
    U20_0(true, "app_name_u20", "", "2015-12-26 12:00:00", "2016-01-05 18:30:00", 2, 2, 5, 0),
    U20_1A(true,"app_name_u20","","2015-12-13 12:00:00","2015-12-19 19:00:00",2,1,6,0),
    U20_1B(true,"app_name_u20","","2015-12-12 11:00:00","2015-12-18 18:00:00",2,1,6,0),
    U18_0(true,"app_name_u18","","2016-04-14 17:00:00","2016-04-25 00:00:00",2,2,5,0),
    U18_1A(true,"app_name_u18","","2016-04-09 09:00:00","2016-04-15 16:00:00",2,1,6,0),
    U18_1B(true,"app_name_u18","","2016-04-18 11:30:00","2016-04-24 18:30:00",2,1,6,0);


    private boolean aktiv;
    private String kategorie;
    private String hintergrund;
    /**
     * Start and ende stay as text in year-month-day hour:minute:second form, so any comparison
     * with the clock must parse them first.
     */
    private String start;
    private String ende;
    private int anz_fragmente;
    private int anz_group;
    private int anz_teams_p_g;
    private int varianten_table;

    /**
     * Enum constructors are implicitly private, so only the constants above supply values. With no
     * setters, a constant's fields never change after class initialization.
     */
    Liga(boolean aktiv, String kategorie, String hintergrund,String start,String ende, int anz_fragmente,int anz_group,int anz_teams_p_g,int varianten_table){
        this.aktiv = aktiv;
        this.kategorie = kategorie;
        this.hintergrund = hintergrund;
        this.start = start;
        this.ende = ende;
        this.anz_fragmente = anz_fragmente;
        this.anz_group = anz_group;
        this.anz_teams_p_g = anz_teams_p_g;
        this.varianten_table = varianten_table;
    }


    public boolean isAktiv() {
        return aktiv;
    }

    public String getKategorie() {
        return kategorie;
    }

    public String getHintergrund() {
        return hintergrund;
    }

    public int getAnz_fragmente() {
        return anz_fragmente;
    }

    public int getAnz_teams_p_g() {
        return anz_teams_p_g;
    }

    public int getAnz_group() {
        return anz_group;
    }

    public String getEnde() {
        return ende;
    }

    public String getStart() {
        return start;
    }

    public int getVarianten_table() {
        return varianten_table;
    }
}
