package com.zenmezo.kaltura.kmesdk.controller

/**
 * The room the user is in: a new one for each ROOM_CONTROLLER scope.
 */
interface IKmeRoomController
