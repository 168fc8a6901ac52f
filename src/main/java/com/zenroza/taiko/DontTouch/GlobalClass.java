/*
 * Keeps one in-memory object of plain mutable strings that any class in the process reads and
 * writes through getInstance. Nothing is saved, so every value goes back to its initial one when
 * the process restarts, unlike the SharedPreferences kept by Configuracion.
 */
package com.zenroza.taiko.DontTouch;

/**
 * Process-wide values shared by the menus and their screens: the chosen point, the chosen day,
 * the day headings and long-term comments of the last forecast read, and the logged-in user.
 */
public class GlobalClass {

    /**
     * Created lazily by the first getInstance call and never replaced afterwards.
     */
    private static GlobalClass instance;

    /**
     * punt and user_2 start empty and dia starts at "1"; the other fields stay null until their
     * setter is called.
     */
    private String punt = "";
    private String dia = "1";
    private String dia1;
    private String dia2;
    private String dia3;
    private String dia4;
    private String dia5;
    private String comentaris4;
    private String comentaris5;
    private String user_2 = "";

    /**
     * Synchronized so that two threads making the first call still share one instance; the getters
     * and setters themselves are not synchronized.
     */
    public static synchronized GlobalClass getInstance() {
        if (instance == null) {
            instance = new GlobalClass();
        }
        return instance;
    }

    public String getPunt() { return punt; }
    public void setPunt(String punt) { this.punt = punt; }

    public String getDia() { return dia; }
    public void setDia(String dia) { this.dia = dia; }

    public String getDia1() { return dia1; }
    public void setDia1(String dia1) { this.dia1 = dia1; }

    public String getDia2() { return dia2; }
    public void setDia2(String dia2) { this.dia2 = dia2; }

    public String getDia3() { return dia3; }
    public void setDia3(String dia3) { this.dia3 = dia3; }

    public String getDia4() { return dia4; }
    public void setDia4(String dia4) { this.dia4 = dia4; }

    public String getDia5() { return dia5; }
    public void setDia5(String dia5) { this.dia5 = dia5; }

    public String getComentaris4() { return comentaris4; }
    public void setComentaris4(String comentaris4) { this.comentaris4 = comentaris4; }

    public String getComentaris5() { return comentaris5; }
    public void setComentaris5(String comentaris5) { this.comentaris5 = comentaris5; }

    public String getUser_2() { return user_2; }
    public void setUser_2(String user_2) { this.user_2 = user_2; }
}
