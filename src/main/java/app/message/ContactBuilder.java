/*
 * Fluent builder for PreChatForm. Each setter stores a value and returns this so calls can be
 * chained, and build copies every public field into a new form.
 */
package app.message;

import java.util.List;

public class ContactBuilder {

  public String email;
  public String name;
  public String phone;
  public String notes;
  public String tags;
  public String referral;
  public String chatInitiateUrl;
  public List<Object> customFields;

  public ContactBuilder setEmail(String email) {
    this.email = email;
    return this;
  }

  /**
   * Each call creates a new PreChatForm, so later calls to the string setters do not change forms
   * already built.
   */
  public PreChatForm build() {
    return new PreChatForm(this);
  }

  public ContactBuilder setName(String name) {
    this.name = name;
    return this;
  }

  public ContactBuilder setPhone(String phone) {
    this.phone = phone;
    return this;
  }

}
