package net.evnevik.api.request;

import com.a.a.a.o;

/**
 * The single constant ID describes ID-typed parameters. It pairs the name "ID" with String, so
 * every ID passed with it must be a String.
 */
public enum RequestParam implements o {
  ID {
    @Override
    public String a() {
      return "ID";
    }
    
    @Override
    public Class b() {
      return String.class;
    }
  }
}
