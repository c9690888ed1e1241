/*
 * Holds one comment: a data string, an Integer id, the komentarz text and a User_related object.
 * All four fields are private, and each has a getter and a setter.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class Komentarz {
    public Komentarz(String data,
            Integer id,
            String komentarz,
            User_related user_related
    ) {
        this.data = data;
        this.id = id;
        this.komentarz = komentarz;
        this.user_related = user_related;
    }

    /**
     * The date is kept as a String, so no parsing or format check happens in this class.
     */
    private String data;
    private Integer id;
    private String komentarz;
    /**
     * This is the object passed in or set. The getter returns that same reference, so changes made
     * through it are seen by every holder.
     */
    private User_related user_related;
    public String getData() {
        return data;
    }
    public Integer getId() {
        return id;
    }
    public String getKomentarz() {
        return komentarz;
    }

    public void setUser_related(User_related user_related) {
        this.user_related = user_related;
    }
    public void setData(String data){
        this.data = data;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setKomentarz(String komentarz) {
        this.komentarz = komentarz;
    }
    public User_related getUser_related() {
        return user_related;
    }
}
