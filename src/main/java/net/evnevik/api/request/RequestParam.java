/*
 * Defines the ID custom scalar, which maps the GraphQL type name ID to Java String.
 */
package net.evnevik.api.request;

import com.apollographql.apollo.api.ScalarType;

public enum RequestParam implements ScalarType {
  ID {
    @Override
    public String typeName() {
      return "ID";
    }
    
    @Override
    public Class javaType() {
      return String.class;
    }
  }
}
