/*
 * Wraps a branch name that circe writes and reads as a bare JSON string, not an object.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class BranchName(name: String) extends AnyVal
object BranchName {
  implicit lazy val encoder: Encoder[BranchName] = a => Json.fromString(a.name)
  implicit lazy val decoder: Decoder[BranchName] = Decoder.decodeString.map(BranchName(_))
}
