/*
 * Configuration reply that extends HeigBase and adds a Response holding two lists. The first holds
 * Ship entries with code, max, name and price, and the second holds Timeblock entries pairing a
 * name with a value. Every field is a String or a list reached through getters and setters that
 * neither convert nor check values, so callers must parse prices and limits themselves.
 */
package com.solrodex.model;

import java.util.List;

public class BaseconfigGson extends HeigBase {

    Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public class Response{

        /**
         * Both lists are null until set, so an unset Response has nothing to iterate.
         */
        List<Ship> ship ;
        List<Timeblock> timeblock;

        public List<Ship> getShip() {
            return ship;
        }

        public List<Timeblock> getTimeblock() {
            return timeblock;
        }

        public void setShip(List<Ship> ship) {
            this.ship = ship;
        }

        public void setTimeblock(List<Timeblock> timeblock) {
            this.timeblock = timeblock;
        }
    }

    public class Ship{

       /**
        * price and max are text, so any arithmetic on them needs parsing first.
        */
       String code ;
        String max ;
        String name ;
        String price;

        public String getCode() {
            return code;
        }

        public String getMax() {
            return max;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }


    public class Timeblock{

        String name ;
        String value ;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
