/*
 * Visitor contact details sent before a chat starts, nested inside ChatStartMessage. The only
 * constructor takes a ContactBuilder: newBuilder returns a builder, its setters fill fields, and
 * build passes the builder to the constructor, which copies each value through the setters here.
 */
package app.message;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PreChatForm {

  @SerializedName("email")
  private String email;

  @SerializedName("name")
  private String name;

  @SerializedName("phone")
  private String phone;

  @SerializedName("notes")
  private String notes;

  @SerializedName("tags")
  private String tags;

  @SerializedName("referral")
  private String referral;

  @SerializedName("chatInitiateUrl")
  private String chatInitiateUrl;

  /**
   * Stays null unless the builder's public customFields was assigned, and a null list is omitted
   * from the JSON under Gson defaults.
   */
  @SerializedName("prechat_survey_custom_fields")
  private List<Object> customFields = null;

  /**
   * Only the list reference is copied, not the list, so later changes to the builder's list also
   * appear in this form.
   */
  public PreChatForm(ContactBuilder builder) {
    setEmail(builder.email);
    setName(builder.name);
    setPhone(builder.phone);
    setNotes(builder.notes);
    setTags(builder.tags);
    setReferral(builder.referral);
    setChatInitiateUrl(builder.chatInitiateUrl);
    setCustomFields(builder.customFields);
  }

  /**
   * For example, PreChatForm.newBuilder().setName(n).setEmail(e).build() gives a form with name
   * and email set and every other field null.
   */
  public static ContactBuilder newBuilder() {
    return new ContactBuilder();
  }

  public void setChatInitiateUrl(String chatInitiateUrl) {
    this.chatInitiateUrl = chatInitiateUrl;
  }

  public void setCustomFields(List<Object> customFields) {
    this.customFields = customFields;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setReferral(String referral) {
    this.referral = referral;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

}
