/*
 * Checks the body of a health response in one of three ways chosen at construction and is used as
 * a one-argument function: invoke either returns the checked value or throws. The egress check
 * pulls exactly one address out of the text body and requires it to be among the policy's expected
 * egress addresses, returning that address. The DoH check parses a JSON DNS reply and requires a
 * matching A record for the policy's DNS name, returning Unit. The payload check requires the raw
 * bytes to match the policy's size and SHA-256 hex digest, returning the bytes.
 */
package app.journal;

import app.core.Clamps;

import app.nativesupport.NativeSupport;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

import r7.g_2;

public final class ResponseChecker implements Function1 {
   // 0: egress address check, 1: DoH answer check, 2: payload size and hash check
   public final int mode;
   public final NativeAttemptPolicy validation;

   /**
    * Argument order alone picks the check: a lone policy gives the payload check, policy then
    * runner gives the DoH check, and runner then policy gives the egress check, so swapping the
    * arguments changes the behaviour without any error.
    */
   public ResponseChecker(NativeAttemptPolicy validation) {
      this.mode = 2;
      this.validation = validation;
   }

   public ResponseChecker(NativeAttemptPolicy validation, ProofRunner runner) {
      this.mode = 1;
      this.validation = validation;
   }

   public ResponseChecker(ProofRunner runner, NativeAttemptPolicy validation) {
      this.mode = 0;
      this.validation = validation;
   }

   @Override
   public final Object invoke(Object o) {
      try {
         NativeAttemptPolicy validation = this.validation;
         switch (this.mode) {
            case 0:
               {
                  HealthResponse response = (HealthResponse) o;
                  Intrinsics.checkNotNullParameter(response, "response");
                  V6.i lines = s7.f_2.X(new String(response.body, Charsets.UTF_8));
                  TrimReference trim = TrimReference.INSTANCE;
                  r7.e trimmedLines = new r7.e(lines, trim, 1);
                  SwitchFunction filter = new SwitchFunction(5);
                  List list = SequencesKt.toList(new g_2(trimmedLines, true, filter));
                  // Exactly one line must survive trimming and filtering; zero survivors and two
                  // survivors both throw Ambiguous egress, so an address is never picked by its
                  // position.
                  if (list.size() != 1) {
                     throw new IllegalStateException("Ambiguous egress");
                  }
                  Object result;
                  try {
                     // Any error from the helper call or from normalization is captured as a
                     // failure value instead of propagating.
                     result = NativeSupport.normalizeIp(s7.f_2.Z((String) V6.j_2.Q(list), "ip="));
                  } catch (Throwable error) {
                     result = NativeSupport.createFailure(error);
                  }
                  // A captured failure becomes null, so a malformed line reports Wrong egress:
                  // invalid address, while a well-formed address outside expectedEgress reports
                  // the address itself.
                  String address = (String) (result instanceof Result.Failure ? null : result);
                  if (address == null || !validation.expectedEgress.contains(address)) {
                     throw new IllegalStateException("Wrong egress: ".concat(address == null ? "invalid address" : address));
                  }
                  return address;
               }
            case 1:
               {
                  String dnsHost = validation.dnsName;
                  HealthResponse response = (HealthResponse) o;
                  Integer recordTypeA = 1;
                  Intrinsics.checkNotNullParameter(response, "response");
                  JSONObject object = new JSONObject(new String(response.body, Charsets.UTF_8));
                  // A missing Status makes opt return null and fails the comparison, as does any
                  // value other than the Integer 0; a TC flag of true, which marks a truncated
                  // reply, is rejected too, while an absent TC defaults to false.
                  if (!Intrinsics.areEqual(object.opt("Status"), 0) || object.optBoolean("TC", false)) {
                     throw new IllegalStateException("Invalid DoH status");
                  }
                  JSONArray questions = object.optJSONArray("Question");
                  // A missing Question array, or one with other than exactly one entry, throws the
                  // generic Check failed.
                  if (questions == null || questions.length() != 1) {
                     throw new IllegalStateException("Check failed.");
                  }
                  JSONObject question = questions.getJSONObject(0);
                  // Type 1 is the DNS A record; a question of any other type, or one whose name
                  // fails the helper comparison with dnsName, falls through to Wrong DoH question.
                  if (Intrinsics.areEqual(question.opt("type"), recordTypeA)) {
                     String questionName = question.optString("name");
                     if (s7.m_2.E(s7.f_2.l0(questionName, '.'), dnsHost)) {
                        JSONArray answers = object.optJSONArray("Answer");
                        if (answers != null) {
                           p7.a_2 indices = Clamps.until(0, answers.length());
                           // An absent Answer array or an empty index range skips the loop and
                           // ends at Missing exact DoH answer.
                           if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                              Iterator iterator = indices.iterator();
                              while (true) {
                                 p7.b_2 indexIterator = (p7.b_2) iterator;
                                 if (!indexIterator.c) {
                                    break;
                                 }
                                 // Answers are visited in turn, and only those of type 1 whose
                                 // name passes the same test as the question are examined further;
                                 // the first whose data passes returns Unit at once.
                                 JSONObject answer = answers.getJSONObject(indexIterator.nextInt());
                                 if (Intrinsics.areEqual(answer.opt("type"), recordTypeA)) {
                                    String answerName = answer.optString("name");
                                    if (s7.m_2.E(s7.f_2.l0(answerName, '.'), dnsHost)) {
                                       Object result;
                                       try {
                                          String data = answer.getString("data");
                                          result = s7.f_2.M(NativeSupport.normalizeIp(data), '.');
                                       } catch (Throwable error) {
                                          result = NativeSupport.createFailure(error);
                                       }
                                       // A getString or normalization error counts as false here,
                                       // so one malformed answer does not abort the check and the
                                       // loop moves on to the next entry.
                                       if (result instanceof Result.Failure) {
                                          result = Boolean.FALSE;
                                       }
                                       if ((Boolean) result) {
                                          return Unit.INSTANCE;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                        throw new IllegalStateException("Missing exact DoH answer");
                     }
                  }
                  throw new IllegalStateException("Wrong DoH question");
               }
            default:
               {
                  HealthResponse response = (HealthResponse) o;
                  Intrinsics.checkNotNullParameter(response, "response");
                  byte[] payload = response.body;
                  // The length test runs first and && short-circuits, so a body of the wrong size,
                  // for example 1000 bytes against an expected 1024, is rejected without hashing.
                  if (payload.length == validation.payloadBytes && Intrinsics.areEqual(NativeSupport.sha256Hex(payload), validation.payloadSha256)) {
                     return payload;
                  } else {
                     throw new IllegalStateException("Wrong payload bytes or hash".toString());
                  }
               }
         }
      } catch (Throwable thrown) {
         // The throw keyword only satisfies the compiler, since sneakyThrow throws itself;
         // IllegalStateException and checked errors alike leave invoke as their original type.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
