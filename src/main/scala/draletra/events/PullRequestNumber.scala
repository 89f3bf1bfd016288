/*
 * Wraps a pull request number in a Long value class that circe writes as a bare JSON number, not
 * an object.
 */
package draletra.events
import io.circe.{Decoder, Encoder, Json}

object PullRequestNumber {
  implicit lazy val encoder: Encoder[PullRequestNumber] = Encoder.instance[PullRequestNumber] { p =>
    Json.fromLong(p.value)
  }
  /**
   * Decodes a Long first, then wraps it.
   */
  implicit lazy val decoder: Decoder[PullRequestNumber] = Decoder.decodeLong.map(PullRequestNumber.apply)

}
final case class PullRequestNumber(value: Long) extends AnyVal
