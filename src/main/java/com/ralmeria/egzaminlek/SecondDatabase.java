/*
 * Opens the local SQLite database "secondDatabase" and, on first creation, builds three tables,
 * each keyed by an autoincrement integer. ulubione holds question ids. wyniki holds scored test
 * records with text columns for per-section results and answered questions. nierozwiazane holds
 * records with a count of answered questions.
 */
package com.ralmeria.egzaminlek;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SecondDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "secondDatabase";
    private static final int DB_VERSION = 1;

    SecondDatabase(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {



        // Android calls onCreate only when the database file does not exist yet, and IF NOT EXISTS
        // makes each statement harmless if the table is already there.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ulubione(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "pytanie_id INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS wyniki(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "data DATE, " +
                "termin TEXT, " +
                "odpowiedziPoprawne INTEGER, " +
                "iloscPytan INTEGER, " +
                "dzialAndResults TEXT, " +
                "rozwiazanePytania TEXT, " +
                "rodzajEgzaminu TEXT, " +
                "query TEXT, " +
                "queryParameters TEXT)"
        );

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS nierozwiazane(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "data DATE, " +
                "termin TEXT, " +
                "iloscRozwiazanychPytan INTEGER, " +
                " iloscPytan INTEGER, " +
                " rozwiazanePytania TEXT, " +
                "rodzajEgzaminu TEXT, " +
                "query TEXT, " +
                "queryParameters TEXT)"
        );
    }

    /**
     * Raising DB_VERSION triggers this method, which leaves existing tables unchanged, so an
     * existing install keeps its old schema after a version bump.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //Do nothing for now

    }

    }
