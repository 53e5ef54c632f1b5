package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * The drawer menu the server gives a logged-in user: a profile header and first-level entries,
 * each with second-level items. A target is "nav…", "http…" or "logout".
 */
public class ApiMenus {

    private Profile profile;
    private List<Menu> menu;

    public Profile getProfile() {
        return profile;
    }

    public List<Menu> getMenu() {
        return menu;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class Profile {
        private String photo;
        private String name;

        public String getPhoto() {
            return photo;
        }

        public String getName() {
            return name;
        }
    }

    public static class Menu {
        private String title;
        private String target;
        private List<Item> items;

        public String getTitle() {
            return title;
        }

        public String getTarget() {
            return target;
        }

        public List<Item> getItems() {
            return items;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class Item {
        private String title;
        private String target;

        public String getTitle() {
            return title;
        }

        public String getTarget() {
            return target;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
