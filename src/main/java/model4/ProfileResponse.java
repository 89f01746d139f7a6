/*
 * Response type whose payload holds two lists of accounts, each with an id and an avatar URL, plus
 * a list of items. An item carries type, level, name and weight, a source stat and notes from
 * model3, and child ratings made of a label and a score. No field in this file refers to Contact
 * or Counter.
 */
package model4;

import java.util.List;

import api.ApiResult;
import serialization.FieldAlias;
import model3.DataModel;
import model3.ReportModel;

public class ProfileResponse extends ApiResult<ProfileResponse.Data> {
    public class Data {
        @FieldAlias("")
        public List<Account> accounts;
        @FieldAlias("")
        public List<Account> archived;
        @FieldAlias("")
        public List<Item> items;
    }

    public class Avatar {
        @FieldAlias("")
        public String url;
    }

    public class Account {
        @FieldAlias("")
        public long id;
        @FieldAlias("")
        public Avatar avatar;
    }

    public class Rating {
        @FieldAlias("")
        public String label;
        @FieldAlias("")
        public float score;
    }

    /**
     * Also used as the header field of ConfigResponse.Setting.
     */
    public class Item {
        @FieldAlias("")
        public int type;
        @FieldAlias("")
        public int level;
        @FieldAlias("")
        public String name;
        @FieldAlias("")
        public float weight;
        @FieldAlias("")
        public DataModel.Stat source;
        @FieldAlias("")
        public List<ReportModel.Note> tags;
        @FieldAlias("")
        public List<Rating> children;
    }

    public class Contact {
        @FieldAlias("")
        public String name;
        @FieldAlias("")
        public String email;
        @FieldAlias("")
        public String phone;
    }

    public class Counter {
        @FieldAlias("")
        public int count;
        @FieldAlias("")
        public long lastUpdated;
    }
}
