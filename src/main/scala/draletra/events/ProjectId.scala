/*
 * Wraps a Long identifier, carried in JSON as a bare number.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class ProjectId(value: Long) extends AnyVal

object ProjectId {
  implicit lazy val encoder: Encoder[ProjectId] = (a: ProjectId) => Json.fromLong(a.value)
  /**
   * Decoding fails on any JSON that is not an integer before wrapping.
   */
  implicit lazy val decoder: Decoder[ProjectId] = Decoder.decodeLong.map(ProjectId.apply)
}
