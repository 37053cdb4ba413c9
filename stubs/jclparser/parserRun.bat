@echo off
rem Stand-in launcher of the JCL step parser: writes the step list of file.jcl to ~attrbout.txt.
cd /d "%~dp0"
java JclStepParser.java file.jcl ~attrbout.txt
