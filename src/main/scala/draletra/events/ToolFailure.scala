/*
 * Models tool failures as a sealed type with circe codecs for the trait and its single case.
 */
package draletra.events

import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

sealed trait ToolFailure

object ToolFailure {

  case class MissingPlugin(name: String) extends ToolFailure

  implicit val missingPluginEncoder: Encoder[MissingPlugin] = deriveEncoder
  implicit val missingPluginDecoder: Decoder[MissingPlugin] = deriveDecoder

  /**
   * The derived trait codec wraps each case in an object keyed by its class name, for example
   * {"MissingPlugin":{"name":"x"}}.
   */
  implicit val toolFailureEncoder: Encoder[ToolFailure] = deriveEncoder
  implicit val toolFailureDecoder: Decoder[ToolFailure] = deriveDecoder

}
